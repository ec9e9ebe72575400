/*
 * Clickable tail of the error text. It puts the screen back into its loading state and reissues
 * the search for the owner's current keyword.
 */
package com.galmeto.meshow.main.search;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.talk.R;

final class RetrySpan extends ClickableSpan {

    final SearchResultHandler owner;

    RetrySpan(SearchResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View widget) {
        LogUtil.logInfo("SearchResultView", "txt onClick and retry");
        // Sets the same view states as SearchResultView.search, but with the loading string in
        // place of the searching one.
        owner.owner.refreshLayout.setVisibility(View.GONE);
        owner.owner.progressBar.setVisibility(View.VISIBLE);
        owner.owner.errorText.setVisibility(View.VISIBLE);
        owner.owner.errorText.setText(R.string.kk_loading);
        ServerTask st = HttpManager.getInstance().requestSearch(owner.owner.keyword);
        // The task is registered with searchModel just as in performSearch. Unlike performSearch,
        // this path leaves adapter.keyword and noDataLayout unchanged.
        owner.owner.searchModel.addCallback(st);
    }
}
