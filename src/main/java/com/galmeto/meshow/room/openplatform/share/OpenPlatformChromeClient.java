/*
 * WebChromeClient for the OpenPlatformBind page that turns window-close requests into the
 * activity's back handling and hides the shared progress dialog once loading reaches 100 percent.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galmeto.meshow.util.LogUtil;

final class OpenPlatformChromeClient extends WebChromeClient {

	OpenPlatformChromeClient(OpenPlatformBind bindActivity) {
		bind = bindActivity;
	}
	
	@Override
	public final void onCloseWindow(WebView window) {
		bind.onBackPressed();
		super.onCloseWindow(window);
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		LogUtil.logInfo(OpenPlatformBind.TAG, "onProgressChanged->" + newProgress);
		if(newProgress == 100) {
			// Both null and showing are checked because the dialog may not exist or may already be
			// closed; dismissal happens only at exactly 100.
			if (bind.mProgress != null && bind.mProgress.isShowing()) {
				bind.mProgress.dismiss();
			}
		}
		super.onProgressChanged(view, newProgress);
	}

	final OpenPlatformBind bind;
}
