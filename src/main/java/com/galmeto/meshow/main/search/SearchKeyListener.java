/*
 * Runs a search when Enter is pressed in the search field, with the same non-empty and
 * not-already-shown checks as the search button, and records in isClickKeyboardSearch whether the
 * last key was Enter.
 */
package com.galmeto.meshow.main.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.galmeto.meshow.UserManager;

final class SearchKeyListener implements View.OnKeyListener {
	final SearchActivity activity;
	SearchKeyListener(SearchActivity searchActivity){
		this.activity = searchActivity;
	}
	//监听软键盘中搜索，回车键，直接开始搜索
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// The action is not checked, so both the down and the up event of Enter reach here. The
		// first runs gotoSearch, and the second is skipped because the text now equals mSearchKey
		// and results are visible.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			activity.isClickKeyboardSearch = true;
			String s = activity.mEtSearch.getText().toString();
			if(!TextUtils.isEmpty(s)) {
				if(!s.equals(activity.mSearchKey) || !activity.mSearchResultView.isVisible()) {
					UserManager.getInstance().addSearchHistory(s);
					activity.gotoSearch(s);
				}
			}
		}else {
			activity.isClickKeyboardSearch = false;
		}
		// Returning false lets the EditText go on handling the key.
		return false;
	}
}
