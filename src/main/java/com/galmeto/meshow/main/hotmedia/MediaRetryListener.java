/*
 * Retry action for the media screen: it clears the activity's two reply flags and the adapter's
 * flags, then calls refresh to request tabs and media again.
 */
package com.galmeto.meshow.main.hotmedia;

import com.galmeto.meshow.widget.ActionCallback;

final class MediaRetryListener implements ActionCallback {
	final HotMediaActivity activity;
	MediaRetryListener(HotMediaActivity hotMediaActivity) {
		activity = hotMediaActivity;
	}
	
	@Override
	public void onAction() {
		if(activity.mMediaAdapter != null) {
			activity.isMediaGetBack = false;
			activity.isTabGetBack   = false;
			activity.mMediaAdapter.reset();
			activity.mMediaAdapter.refresh();
		}
	}
}
