/*
 * Weibo SDK listener for a share from ShareActivity that posts the matching toast runnable to the
 * UI thread on error, success and cancel.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.os.Bundle;

import com.galmeto.meshow.util.LogUtil;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboShareAuthListener implements WeiboAuthListener {

	WeiboShareAuthListener(ShareActivity shareActivity) {
		activity = shareActivity;
	}
	
	@Override
	public final void onWeiboException(WeiboException e) {
		LogUtil.logError(activity.TAG, "share WeiboException..." + e.toString());
		activity.runOnUiThread(new ShareFailureRunnable(this));
	}

	@Override
	public final void onComplete(Bundle values) {
		LogUtil.logInfo(activity.TAG, "share onComplete...");
		activity.runOnUiThread(new ShareSuccessRunnable(this));
		// Each completed share lowers mShareCount, and the activity finishes at exactly zero; with
		// a count of 2, the first reply leaves 1 and the second leaves 0 and finishes.
		--activity.mShareCount;
		if (activity.mShareCount == 0) {
			activity.finish();
		}
	}

	@Override
	public final void onCancel() {
		activity.runOnUiThread(new ShareCancelRunnable(this));
	}

	final ShareActivity activity;
}
