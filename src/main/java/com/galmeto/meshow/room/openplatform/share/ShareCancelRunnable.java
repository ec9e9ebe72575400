/*
 * UI-thread task posted by WeiboShareAuthListener when a share is cancelled: it shows the
 * share-failed toast and dismisses the activity's progress dialog if one is showing.
 */
package com.galmeto.meshow.room.openplatform.share;

import com.galmeto.meshow.R;

import com.galmeto.meshow.util.MeshowUtil;

final class ShareCancelRunnable implements Runnable {

	ShareCancelRunnable(WeiboShareAuthListener authListener) {
		listener = authListener;
	}
	
	@Override
	public final void run() {
		MeshowUtil.showToast(listener.activity, R.string.share_failed);
		if (listener.activity.mProgress != null && listener.activity.mProgress.isShowing()) {
			listener.activity.mProgress.dismiss();
		}
	}

	final WeiboShareAuthListener listener;
}
