package com.galmeto.meshow.match;

import android.content.Context;
import android.widget.Scroller;

final class ScrollRunnable implements Runnable {
	private Scroller scroller;
	private int lastX;

	public ScrollRunnable(PullToRefreshForMatch refreshView) {
		super();
		pullView = refreshView;
		Context context = refreshView.getContext();
		scroller = new Scroller(context);
	}

	/**
	 * One animation frame: moves the header by the scroller delta since the last frame and reposts
	 * until the scroll ends.
	 */
	public final void run() {
		boolean offHeaderHeight = false;
		if (Math.abs(pullView.offsetY) != pullView.headerHeight) {
			offHeaderHeight = true;
		}
		boolean scrolling = scroller.computeScrollOffset();
		int currX = scroller.getCurrX();
		pullView.moveHeader(lastX - currX, offHeaderHeight);
		pullView.updateHeaderView();
		if (scrolling) {
			lastX = currX;
			pullView.post(this);
		} else {
			// At the end, pulling is re-enabled only if the header did not stop exactly at
			// headerHeight.
			pullView.canPull = offHeaderHeight;
			pullView.removeCallbacks(this);
		}
	}

	public final void startFling(int distance) {
		// A distance of 0 becomes -1 so there is still a move. currX runs from 0 to -distance over
		// 700 ms, so the deltas add up to distance.
		if (distance == 0) {
			distance--;
		}
		pullView.removeCallbacks(this);
		lastX = 0;
		scroller.startScroll(0, 0, -distance, 0, 700);
		pullView.canPull = true;
		pullView.post(this);
	}

	final PullToRefreshForMatch pullView;
}
