package com.galmeto.meshow.match;

import android.content.Context;
import android.widget.Scroller;

final class ScrollRunnable implements Runnable {
	private Scroller scroller;
	private int lastX;

	public ScrollRunnable(PullToRefreshForMatch pulltorefreshformatch) {
		super();
		pullView = pulltorefreshformatch;
		Context context = pulltorefreshformatch.getContext();
		scroller = new Scroller(context);
	}

	/**
	 * One animation frame: moves the header by the scroller delta since the last frame and reposts
	 * until the scroll ends.
	 */
	public final void run() {
		boolean flag = false;
		if (Math.abs(pullView.offsetY) != pullView.headerHeight) {
			flag = true;
		}
		Scroller scroller1 = scroller;
		boolean flag1 = scroller1.computeScrollOffset();
		int i = scroller1.getCurrX();
		int j = lastX - i;
		pullView.moveHeader(j, flag);
		pullView.updateHeaderView();
		if (flag1) {
			lastX = i;
			pullView.post(this);
		} else {
			// At the end, pulling is re-enabled only if the header did not stop exactly at
			// headerHeight.
			pullView.canPull = flag;
			pullView.removeCallbacks(this);
		}
	}

	public final void startFling(int i) {
		// A distance of 0 becomes -1 so there is still a move. currX runs from 0 to -i over 700
		// ms, so the deltas add up to i.
		if (i == 0) {
			i--;
		}
		int j = i;
		pullView.removeCallbacks(this);
		lastX = 0;
		scroller.startScroll(0, 0, -j, 0, 700);
		pullView.canPull = true;
		pullView.post(this);
	}

	final PullToRefreshForMatch pullView;
}
