/*
 * Runs a search for a tapped hot word and adds that word to the history.
 */
package com.galmeto.meshow.main.search;

import com.galmeto.meshow.UserManager;

final class SearchWordSelectListener implements SearchWordListener{
	final SearchActivity activity;
	SearchWordSelectListener(SearchActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onSearchWord(String key) {
		activity.gotoSearch(key);
		UserManager.getInstance().addSearchHistory(key);// 给热词也可以加进来

		// gotoSearch reloaded the history before the word was added, so a second reload is needed
		// to show it.
		activity.loadHistory();// 重新加载历史
	}
}
