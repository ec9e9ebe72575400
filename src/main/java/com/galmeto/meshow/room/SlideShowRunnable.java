/*
 * Slides a RoomModeInterceptLayout back until offset reaches 0, 20 at a time, then clears
 * dragging, notifies and restores the layout.
 */
package com.galmeto.meshow.room;

/**
 * Runnable to trigger slide show.
 */
final class SlideShowRunnable implements Runnable {
	RoomModeInterceptLayout layout;
	long delay;

	@Override
	public void run() {
		if (layout.offset > 0) {
			// The last step is clamped so offset never goes below 0.
			if (layout.offset >= 20) {
				layout.offset -= 20;
			} else {
				layout.offset = 0;
			}
			layout.moveViews();
			layout.postDelayed(this, delay); 
		} else {
			layout.dragging = false;
			layout.notifyStateChanged();
			layout.restoreLayout();
			layout.removeCallbacks(this);
		}
	}

	public void start() {
		layout.removeCallbacks(this);
		// For example, offset 400 gives 20000 / 400 = 50 ms per step over 20 steps, about 1 s in
		// total; the offset is floored at 20.
		delay = 20 * 1000L / Math.max(Math.abs(layout.offset), 20);
		layout.dragging = true;
		layout.post(this);
	}
}
