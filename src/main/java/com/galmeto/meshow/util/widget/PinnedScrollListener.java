/*
 * Scroll listener for a PinnedSectionListView. It forwards every scroll event to the list's
 * delegate listener first. On each scroll it then either shows a pinned section or clears it.
 */
package com.galmeto.meshow.util.widget;

import android.widget.AbsListView;
import android.widget.ListAdapter;

final class PinnedScrollListener implements AbsListView.OnScrollListener {
	PinnedScrollListener(PinnedSectionListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Forwarding comes before the early return, so the delegate also sees scrolls when there
		// is no adapter or no visible item.
		if (listView.delegateOnScrollListener != null) {
			listView.delegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

		ListAdapter adapter = listView.getAdapter();
		// With no adapter or nothing visible there is no child to measure, so nothing is pinned or
		// cleared.
		if ((adapter == null) || (visibleItemCount == 0)) {
			return;
		}
		adapter.getItemViewType(firstVisibleItem);
		if (PinnedSectionListView.isPinnedAdapter(adapter)) {
			// For this adapter kind, the first visible item is pinned only while its row sits off
			// the top padding; when the row is flush with it, control falls through to clearing.
			if (listView.getChildAt(0).getTop() != listView.getPaddingTop())
			{
				listView.showPinnedSection(firstVisibleItem, firstVisibleItem, visibleItemCount);
				return;
			}
		} else {
			// A negative position means no section was found, which also ends in clearing.
			int sectionPosition = listView.findSectionPosition(firstVisibleItem);
			if (sectionPosition >= 0) {
				listView.showPinnedSection(sectionPosition, firstVisibleItem, visibleItemCount);
				return;
			}
		}

		listView.clearPinnedSection();
	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		if (listView.delegateOnScrollListener != null) {
			listView.delegateOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	final PinnedSectionListView listView;
}
