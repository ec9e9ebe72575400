/*
 * Action callback that asks the activity's mAdapter_jz adapter to refresh whenever the action
 * fires.
 */
package com.galmeto.meshow.main.liveroom;

import com.galmeto.meshow.widget.ActionCallback;

final class StarLevelJzRefresher implements ActionCallback {
	final StarLevelActivity activity;
    StarLevelJzRefresher(StarLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		activity.mAdapter_jz.refresh();
	}
}
