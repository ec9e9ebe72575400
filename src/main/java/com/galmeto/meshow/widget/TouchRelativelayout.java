/*
 * RelativeLayout that calls the listener's onDone on each ACTION_UP it dispatches. Down and move
 * events reach no callback, and a cancelled gesture does not call it.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchRelativelayout extends RelativeLayout {

	private Callback touchListener;

	public final void setTouchListener(Callback touchListener) {
		this.touchListener = touchListener;
	}

	public TouchRelativelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(touchListener != null){
					Callback listener = touchListener;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(touchListener != null){
					Callback listener = touchListener;
				}
				break;
			case MotionEvent.ACTION_UP:
				if(touchListener != null){
					touchListener.onDone();
				}
				break;
		}
		// onDone runs before the children see the UP, and every event still goes through normal
		// dispatch.
		return super.dispatchTouchEvent(ev);
	}
}
