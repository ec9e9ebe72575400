/*
 * Retry button for the media screen. It clears the reply flags on the activity and the adapter and
 * shows the loading indicator before refresh sends new requests.
 */
package com.galmeto.meshow.main.hotmedia;

import android.view.View;

final class RetryMediaClickListener implements View.OnClickListener {
	
	final HotMediaActivity activity;
	RetryMediaClickListener(HotMediaActivity hotMediaActivity) {
		activity = hotMediaActivity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.mMediaAdapter != null) {
			activity.isMediaGetBack = false;
			activity.isTabGetBack   = false;
			activity.mAnimProgressBar.showLoading();
			activity.mMediaAdapter.reset();
			activity.mMediaAdapter.refresh();
		}
	}
	
}
