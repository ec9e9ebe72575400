package com.galmeto.meshow.main.liveroom.section;

import android.view.View;

/**
 * Scrolls the indicator so that the selected tab sits in the middle, then clears the pending
 * scroll.
 */
final class TabScroller implements Runnable {
	final TabPageIndicator indicator;
	final View tabView;

	TabScroller(TabPageIndicator indicator, View tabView) {
		this.indicator = indicator;
		this.tabView = tabView;
	}

	@Override
	public final void run() {
		int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
		indicator.smoothScrollTo(scrollPos, 0);
		indicator.pendingScroll = null;
	}
}
