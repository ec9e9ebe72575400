/*
 * UI-thread task posted by WeiboShareAuthListener when the Weibo SDK raises an exception during a
 * share: it shows the share-failed toast and dismisses the progress dialog if showing.
 */
package com.galmeto.meshow.room.openplatform.share;

import com.galmeto.meshow.R;

import com.galmeto.meshow.util.MeshowUtil;

final class ShareFailureRunnable implements Runnable {

	ShareFailureRunnable(WeiboShareAuthListener authListener) {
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
