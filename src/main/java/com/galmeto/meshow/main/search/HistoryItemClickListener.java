package com.galmeto.meshow.main.search;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.UserManager;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	HistoryItemClickListener(SearchActivity searchactivity) {
		this.activity = searchactivity;
	}

	// 点击历史标签后自动搜索
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// Position i indexes both the adapter item and the stored history, so both lists must keep
		// the same order.
		String s = (String) adapterview.getItemAtPosition(i);
		UserManager.getInstance().selectSearchHistory(i);
		activity.gotoSearch(s);
	}
}
