/*
 * Handles taps on a row's reply_layout button by setting the adapter's isLoading flag and
 * rebinding its rows; a tap while a load is already running is only logged.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.util.LogUtil;

final class LoadMoreListener implements View.OnClickListener{
	final DynamicCommentAdapter adapter;
	LoadMoreListener(DynamicCommentAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public final void onClick(View v) {
		LogUtil.logInfo(DynamicCommentAdapter.TAG, "load more click");
		if(adapter.isLoading){
			LogUtil.logError(DynamicCommentAdapter.TAG, "has add task to load more");
		}else {
			adapter.isLoading = true;
			adapter.notifyDataSetChanged();
		}
	}
}
