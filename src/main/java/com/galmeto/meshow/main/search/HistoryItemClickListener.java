package com.galmeto.meshow.main.search;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.UserManager;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	HistoryItemClickListener(SearchActivity searchActivity) {
		this.activity = searchActivity;
	}

	// 点击历史标签后自动搜索
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position indexes both the adapter item and the stored history, so both lists must keep
		// the same order.
		String s = (String) parent.getItemAtPosition(position);
		UserManager.getInstance().selectSearchHistory(position);
		activity.gotoSearch(s);
	}
}
