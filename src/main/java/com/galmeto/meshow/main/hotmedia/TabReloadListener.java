/*
 * Action callback that reloads the current tab's contents through the adapter, without showing the
 * loading indicator.
 */
package com.galmeto.meshow.main.hotmedia;

import com.galmeto.meshow.widget.ActionCallback;

final class TabReloadListener implements ActionCallback {
	final HotTabActivity activity;
	TabReloadListener(HotTabActivity hotTabActivity) {
		activity = hotTabActivity;
	}
	@Override
	public void onAction() {
		if (activity.mMediaAdapter != null) {
			activity.mMediaAdapter.refresh(activity.mTabId);
		}
	}
}
