/*
 * Runnable that asks a PinnedSectionListView to recreate its pinned section whenever it runs.
 */
package com.galmeto.meshow.util.widget;

final class PinnedRefreshRunnable implements Runnable {
	PinnedRefreshRunnable(PinnedSectionListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		this.listView.recreatePinnedSection();
	}
	final PinnedSectionListView listView;
}
