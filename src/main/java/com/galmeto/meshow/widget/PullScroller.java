/*
 * Animates a pull-to-refresh offset with a Scroller. fling starts a 700 ms scroll, and run passes
 * each frame's change to moveBy, posting itself again until the scroll finishes.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.widget.Scroller;

final class PullScroller implements Runnable {

	final PullToRefresh refresh;
	private Scroller scroller;
	private int lastX;

	public PullScroller(PullToRefresh refresh) {
		this.refresh = refresh;
		Context context = refresh.getContext();
		scroller = new Scroller(context);
	}

	@Override
	public final void run() {
		// True while the offset differs from the header height; the value also becomes the final
		// scrolling flag.
		boolean animRefresh = Math.abs(refresh.scrollOffset) != refresh.headerHeight;
		Scroller scroller = this.scroller;
		boolean more = scroller.computeScrollOffset();
		int x = scroller.getCurrX();
		// Change since the previous frame. For example, lastX 0 and currX -30 gives 30.
		int diff = lastX - x;
		refresh.moveBy(diff, animRefresh);
		refresh.updateHeader();
		if (more) {
			lastX = x;
			refresh.post(this);
		} else {
			this.refresh.scrolling = animRefresh;
			this.refresh.removeCallbacks(this);
		}
	}

	public final void fling(int velocity) {
		// A zero distance still scrolls by one pixel
		int def = velocity != 0 ? velocity : velocity - 1;
		refresh.removeCallbacks(this);
		lastX = 0;
		scroller.startScroll(0, 0, -def, 0, 700);
		refresh.scrolling = true;
		refresh.post(this);
	}

}
