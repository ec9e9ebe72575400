/*
 * Pull-to-refresh callback: stops media in the adapter, asks the adapter for the first page, then
 * stops the shared player and cancels any pending auto start.
 */
package com.galmeto.meshow.discovery;

import com.galmeto.meshow.widget.ActionCallback;

final class PullRefreshListener implements ActionCallback {
	final DynamicActivity activity;
	PullRefreshListener(DynamicActivity activity) {
		super();
		this.activity=activity;
	}
	@Override
	public final void onAction() {
		activity.mDynamicAdapter.stopMedia();
		activity.mDynamicAdapter.loadFirstPage();
		if (activity.play != null) {
			activity.play.stop();
			activity.play.cancelAutoStart();
		}
	}
}
