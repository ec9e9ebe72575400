/*
 * An EditText whose lifted touches over the right compound drawable go to a click listener instead
 * of normal EditText handling.
 */
package com.galmeto.meshow.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带右侧图标的edittext
 * 
 */
public class EditTextWithDrawable extends EditText {
	private View.OnClickListener drawableClickListener;

	public EditTextWithDrawable(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public EditTextWithDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (drawableClickListener != null) {
				// Index 2 is the right drawable; with a 300-pixel-wide view and a 40-pixel icon,
				// lifts at x 260 or more count as icon clicks.
				Drawable drawableRight = getCompoundDrawables()[2];
				if (null != drawableRight
						&& event.getX() >= (getWidth() - drawableRight
								.getBounds().width())) {
					drawableClickListener.onClick(this);
					// An icon click returns false without calling super, while a miss falls
					// through into default.
					res = false;
					break;
				}
			}
			// 未点中右侧图标时按默认方式处理
		default:
			res = super.onTouchEvent(event);
			break;
		}
		return res;
	}
}
