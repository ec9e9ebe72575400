package com.galmeto.meshow.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.galmeto.meshow.util.LogUtil;

public class RoomModeCommunicateLayout extends RelativeLayout {

	private ViewPagerCompat pager;

	public RoomModeCommunicateLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public RoomModeCommunicateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * Each touch callback hands the event to pager and returns its result, so this layout's own
	 * children are bypassed. Until pager is set, touches are handled by this layout itself.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		LogUtil.logInfo("a",
				"RoomModeCommunicateLayout dispatchTouchEvent getAction = "
						+ ev.getAction());
		if (pager == null) {
			return super.dispatchTouchEvent(ev);
		}
		return pager.dispatchTouchEvent(ev);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		LogUtil.logInfo("a",
				"RoomModeCommunicateLayout onInterceptTouchEvent getAction = "
						+ ev.getAction());
		if (pager == null) {
			return super.onInterceptTouchEvent(ev);
		}
		return pager.onInterceptTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent ev) {

		LogUtil.logInfo("a",
				"RoomModeCommunicateLayout onTouchEvent getAction = "
						+ ev.getAction());
		if (pager == null) {
			return super.onTouchEvent(ev);
		}
		return pager.onTouchEvent(ev);
	}

}
