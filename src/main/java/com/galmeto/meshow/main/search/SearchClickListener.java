/*
 * One click listener shared by the clear, search, back, clear-history and edit-field views, chosen
 * by view id.
 */
package com.galmeto.meshow.main.search;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class SearchClickListener implements View.OnClickListener {
	final SearchActivity activity;
	SearchClickListener(SearchActivity searchActivity){
		this.activity = searchActivity;
	}
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		case R.id.search_clear:
			// Clearing the text also leaves the result view and returns to the search panel when
			// results are showing.
			activity.mEtSearch.setText("");
			if(activity.mSearchResultView.isVisible()) {
				activity.mSearchResultView.hide();
				activity.mSearchView.setVisibility(View.VISIBLE);
				MeshowUtil.toggleKeyboard(activity);
			}
			break;
		case R.id.title_search:
			// 输入发送后可以搜索
			String s = activity.mEtSearch.getText().toString();
			LogUtil.logInfo("ActivitySearch", "oldKey == " + activity.mSearchKey + ", newkey == " + s);

			// Searches only non-empty text, and skips it when the text equals mSearchKey while
			// results are visible. Example: with "abc" shown, pressing search on "abc" does
			// nothing; after the results are hidden, "abc" runs again. The text goes into history
			// before gotoSearch so that its reload shows the entry.
			if(!TextUtils.isEmpty(s)) {
				if(!s.equals(activity.mSearchKey) || !activity.mSearchResultView.isVisible()) {
					UserManager.getInstance().addSearchHistory(s);
					activity.gotoSearch(s);
				}
			}
			break;
		case R.id.search_back:
			activity.finish();
			break;
		case R.id.search_btn_clear_history:
			UserManager.getInstance().clearSearchHistory();
			activity.mLinearHistory.setVisibility(View.GONE);
			MeshowUtil.toggleKeyboard(activity);
			break;
		case R.id.search_edit:
			// The first tap after a keyboard search only clears the flag and keeps the results.
			// Otherwise a tap while results are visible returns to the search panel.
			if(!activity.mSearchResultView.isVisible() || activity.isClickKeyboardSearch) {
				activity.isClickKeyboardSearch = false;
			}else {
				activity.mSearchResultView.hide();
				activity.mSearchView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
