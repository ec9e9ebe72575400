/*
 * ViewPager that ignores swipes while pagingEnabled is false, which is its initial value.
 */
package com.galmeto.meshow.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** 禁止滑动的ViewPager */
public class CustomViewPager extends ViewPager {

	/** 是否可以滑动 */
	private boolean pagingEnabled = false;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false without calling super neither scrolls the pager nor intercepts touches
		// from child views.
		return pagingEnabled ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pagingEnabled ? super.onInterceptTouchEvent(event) : false;
	}
}
