package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.util.LogUtil;

/**
 * Ignores clicks while a load is in progress. Otherwise it marks loading and redraws so the row
 * shows progress.
 */
final class LoadMoreListener implements View.OnClickListener{
	final DynamicAdapter2 adapter;
	LoadMoreListener(DynamicAdapter2 adapter){
		this.adapter = adapter;
	}
	@Override
	public final void onClick(View v) {
		LogUtil.logInfo(DynamicAdapter2.TAG, "load more click");
		if(adapter.isLoading){
			LogUtil.logError(DynamicAdapter2.TAG, "has add task to load more");
		}else {
			adapter.isLoading = true;
			adapter.notifyDataSetChanged();
		}
	}
}
