/*
 * Removes one history entry when its delete icon is tapped. It reads the position tag set by
 * HistoryAdapter, removes that index from both the stored history and the activity's list,
 * refreshes the list, and hides the history section once nothing is left.
 */
package com.galmeto.meshow.main.search;

import android.view.View;

import com.galmeto.meshow.UserManager;

final class HistoryDeleteListener implements android.view.View.OnClickListener {
	final SearchActivity activity;

	HistoryDeleteListener(SearchActivity searchActivity) {
		this.activity = searchActivity;
	}
	// 点击每个条目右边的删除后移除一个标签
	@Override
	public final void onClick(View view) {
		int i = ((Integer) view.getTag()).intValue();
		UserManager.getInstance().removeSearchHistory(i);
		activity.mListHistory.remove(i);
		activity.mHistoryAdapter.notifyDataSetChanged();
		if (activity.mListHistory.size() <= 0)
			activity.mLinearHistory.setVisibility(View.GONE);

	}

}
