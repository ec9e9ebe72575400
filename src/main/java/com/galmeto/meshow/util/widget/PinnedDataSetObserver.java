/*
 * Rebuilds the pinned section of a PinnedSectionListView on both adapter changed and invalidated
 * events, so the header follows the current data.
 */
package com.galmeto.meshow.util.widget;

import android.database.DataSetObserver;

final class PinnedDataSetObserver extends DataSetObserver {
	final PinnedSectionListView listView;

	PinnedDataSetObserver(PinnedSectionListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onChanged() {
		this.listView.recreatePinnedSection();
	}

	@Override
	public final void onInvalidated() {
		this.listView.recreatePinnedSection();
	}
}
