/*
 * Receives the Weibo share result for a WeiboAuthThread and reports each outcome, whether cancel,
 * completion or exception, by logging and posting a runnable to the UI thread. The layout context
 * must be an Activity for the cast.
 */
package com.galmeto.meshow.widget;

import android.app.Activity;
import android.os.Bundle;

import com.galmeto.meshow.util.LogUtil;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboAuthCallback implements WeiboAuthListener {
    final WeiboAuthThread thread;

    WeiboAuthCallback(WeiboAuthThread weiboAuthThread) {
    	this.thread = weiboAuthThread;
    }

	@Override
	public final void onCancel() {
		// runOnUiThread runs the runnable at once when already on the main thread and otherwise
		// queues it there, so the runnables touch the UI only on the main thread.
		LogUtil.logDebug(thread.layout.logTag, "seeWeibo share  onCancel > ");
		((Activity)thread.layout.context).runOnUiThread(new NotifyToastRunnable(this));
	}

	@Override
	public final void onComplete(Bundle values) {
        LogUtil.logDebug(thread.layout.logTag, "seeWeibo share  onComplete > ");
		LogUtil.logInfo(thread.layout.logTag, "share onComplete...");
		((Activity)thread.layout.context).runOnUiThread(new ErrorToastRunnable(this));

	}

	@Override
	public final void onWeiboException(WeiboException ex) {
        LogUtil.logDebug(thread.layout.logTag, "seeWeibo share  onWeiboException > " + ex.getMessage());
		LogUtil.logError(thread.layout.logTag, "share IOException..." + ex.toString());
		((Activity)thread.layout.context).runOnUiThread(new ToastRunnable(this));
	}
}
