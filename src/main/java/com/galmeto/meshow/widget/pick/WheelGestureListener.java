/*
 * Turns touch gestures into WheelView scroll steps, sharing the view's scroller, scroll state and
 * WheelHandler messages.
 */
package com.galmeto.meshow.widget.pick;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Touches of a wheel: a drag turns it, a fling lets it run on (capped to the items on a plain wheel). */
final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WheelView view;

	WheelGestureListener(WheelView view) {
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Stopping the scroller and dropping queued scroll messages halts a running animation
		// under the finger.
		if (view.isScrolling) {
			view.scroller.forceFinished(true);
			view.removeScrollMessages();
			return true;
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		WheelView.startScrolling(view);
		WheelView.doScroll(view, (int) -distanceY);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (view.adapter == null) return false;
		int itemHeight = view.getItemHeight();
		// The fling starts from the wheel's absolute offset, e.g. item 3 with 40 px items and
		// offset 10 gives 130.
		view.lastScrollY = view.currentItem * itemHeight + view.scrollOffset;
		int maxY = view.isCyclic ? 0x7FFFFFFF : view.adapter.getItemsCount() * itemHeight;
		int minY = view.isCyclic ? -maxY : 0;
		// Velocity is negated to match onScroll's -distanceY direction and halved to shorten the
		// run.
		view.scroller.fling(0, view.lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
		// Message 0 makes WheelHandler snap to the nearest item once the fling ends.
		view.sendScrollMessage(0);
		return true;
	}
}
