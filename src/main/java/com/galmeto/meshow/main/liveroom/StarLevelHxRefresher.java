/*
 * Action callback that asks the activity's mAdapter_hx adapter to refresh whenever the action
 * fires.
 */
package com.galmeto.meshow.main.liveroom;

import com.galmeto.meshow.widget.ActionCallback;

final class StarLevelHxRefresher implements ActionCallback {
    final StarLevelActivity activity;

	StarLevelHxRefresher(StarLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		activity.mAdapter_hx.refresh();
	}
}
