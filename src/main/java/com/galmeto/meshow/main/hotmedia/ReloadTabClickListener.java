/*
 * Shows the loading indicator and asks the activity's adapter to reload the contents of the
 * activity's current tab.
 */
package com.galmeto.meshow.main.hotmedia;

import android.view.View;

final class ReloadTabClickListener implements View.OnClickListener {
	final HotTabActivity activity;
	ReloadTabClickListener(HotTabActivity hotTabActivity) {
		activity = hotTabActivity;
	}
	@Override
	public void onClick(View v) {
		activity.mAnimProgressBar.showLoading();
		activity.mMediaAdapter.refresh(activity.mTabId);
	}
}
