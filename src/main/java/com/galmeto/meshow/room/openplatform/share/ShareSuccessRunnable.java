/*
 * UI-thread task posted by WeiboShareAuthListener after a completed share: it toasts the success
 * text built from two string resources, dismisses the progress dialog if showing and hides the
 * keyboard from the share text view.
 */
package com.galmeto.meshow.room.openplatform.share;

import com.galmeto.meshow.R;

import com.galmeto.meshow.util.MeshowUtil;

final class ShareSuccessRunnable implements Runnable {

	ShareSuccessRunnable(WeiboShareAuthListener authListener) {
		listener = authListener;
	}
	
	@Override
	public final void run() {
		MeshowUtil.showToast(listener.activity,
				listener.activity.getString(R.string.share_success_prefix) + listener.activity.getString(R.string.share_success_suffix));
		if (listener.activity.mProgress != null && listener.activity.mProgress.isShowing()) {
			listener.activity.mProgress.dismiss();
		}
		MeshowUtil.hideKeyboard(listener.activity, listener.activity.mShareTextView);
	}

	final WeiboShareAuthListener listener;
}
