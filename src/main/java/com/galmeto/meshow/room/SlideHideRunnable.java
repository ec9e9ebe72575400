/*
 * Slides a RoomModeInterceptLayout out: start works out a frame delay and posts this runnable.
 * Each run adds 40 to offset and moves the views until initialTop plus offset reaches
 * AppPaths.screenLongSide. It then clears dragging, notifies, resets touch state and hides the
 * parent view; layout must be assigned before start.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.AppPaths;

/**
 * Runnable to trigger slide hide.
 */
final class SlideHideRunnable implements Runnable {
	RoomModeInterceptLayout layout;
	long delay;

	@Override
	public void run() {
		if (AppPaths.screenLongSide - layout.initialTop - layout.offset > 0) {
			layout.offset += 40;
			layout.moveViews();
			layout.postDelayed(this, delay);
		} else {
			layout.dragging = false;
			layout.notifyStateChanged();
			layout.removeCallbacks(this);
			layout.resetTouchState();
			((View) layout.getParent()).setVisibility(View.GONE);
		}
	}

	public void start() {
		layout.removeCallbacks(this);
		// Keeps the total time near 1 s: a distance d takes d/40 steps of 40000/d ms each. For
		// example, d = 800 gives 50 ms × 20 steps; the floor of 40 avoids division by zero.
		delay = 40 * 1000L / Math.max(Math.abs(AppPaths.screenLongSide
				- layout.initialTop - layout.offset), 40);
		layout.dragging = true;
		layout.post(this);
	}
}
