/*
 * A ScrollView with fading edges turned off. It reports each new vertical offset to an optional ax
 * listener and stops intercepting a drag once its total horizontal travel exceeds its vertical
 * travel.
 */
package com.galmeto.meshow.family;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{

	private ax scrollListener;
	private float xDistance;
	private float yDistance;
	private float xLast;
	private float yLast;

	public MyScrollView(Context context) {
		super(context,null);
		this.setFadingEdgeLength(0);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setFadingEdgeLength(0);
	}
	
	public final void setScrollListener(ax listener) {
		this.scrollListener = listener;
	}

	/** Lets horizontal drags pass to the children instead of scrolling. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN :
				xDistance = 0;
				yDistance = 0;
				xLast = ev.getX();
				yLast = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE :
				float x = ev.getX();
				float y = ev.getY();
				// The distances add up the absolute step sizes since the last down event. For
				// example, moves of (+5,+2) then (-4,+1) give 9 against 3, so the gesture is left
				// to the children.
				xDistance = xDistance + Math.abs(x - xLast);
				yDistance = yDistance + Math.abs(y - yLast);
				xLast = x;
				yLast = y;
				if (xDistance > yDistance) {
					return false;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (this.scrollListener != null) {
			// t is the new top offset. Without a listener set, scrolling reports nothing.
			this.scrollListener.a(t);
		}
	}
	
}
