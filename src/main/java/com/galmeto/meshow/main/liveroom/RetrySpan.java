/*
 * Clickable span for the retry part of a search error message. A click puts the search screen back
 * into its loading state and sends the same search again, reaching the screen through the handler
 * that built the span.
 */
package com.galmeto.meshow.main.liveroom;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.talk.R;

final class RetrySpan extends ClickableSpan {
    final SearchResultHandler mHandler;

    RetrySpan(SearchResultHandler handler) {
        mHandler = handler;
    }

    @Override
    public final void onClick(View view) {
        LogUtil.logInfo("RoomSearch", "txt onClick and retry");
        
        // Same layout as when a new search starts: list and divider hidden, spinner and loading
        // text shown, until a result message changes them.
        mHandler.mSearch.mListView.setVisibility(View.GONE);
        mHandler.mSearch.line.setVisibility(View.GONE);
        mHandler.mSearch.mProgress.setVisibility(View.VISIBLE);
        mHandler.mSearch.mErrorTxt.setVisibility(View.VISIBLE);
        mHandler.mSearch.mErrorTxt.setText(R.string.kk_loading);
        
        
        // Resends the unchanged searchKey; the task is registered with the screen's task manager
        // only when HttpManager returned one.
        ServerTask task = HttpManager.getInstance().requestSearch(mHandler.mSearch.searchKey);
        if (task != null) mHandler.mSearch.mTaskManager.addCallback(task);
    }
}
