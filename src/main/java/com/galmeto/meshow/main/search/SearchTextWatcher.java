/*
 * Shows the clear button and enables the search button while the search field has text, and hides
 * and disables them when it is empty.
 */
package com.galmeto.meshow.main.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	final SearchActivity activity;

	SearchTextWatcher(SearchActivity searchActivity) {
		this.activity = searchActivity;
	}

	// 检测输入框的内容，有内容则显示删除键并可以搜索;无则相反
	@Override
	public final void afterTextChanged(Editable s) {
		if (activity.mEtSearch.getText().length() <= 0) {
			activity.mDelBtn.setVisibility(View.GONE);
			activity.mBtnSearch.setEnabled(false);
		} else {
			activity.mDelBtn.setVisibility(View.VISIBLE);
			activity.mBtnSearch.setEnabled(true);
		}
	}
}
