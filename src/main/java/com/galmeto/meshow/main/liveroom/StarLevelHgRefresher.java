/*
 * Action callback that asks the activity's mAdapter_hg adapter to refresh whenever the action
 * fires.
 */
package com.galmeto.meshow.main.liveroom;

import com.galmeto.meshow.widget.ActionCallback;

final class StarLevelHgRefresher implements ActionCallback {
    final StarLevelActivity activity;

	StarLevelHgRefresher(StarLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		activity.mAdapter_hg.refresh();
	}
}
