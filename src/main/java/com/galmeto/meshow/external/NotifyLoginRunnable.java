/*
 * Calls the JavaScript function notifyLogin on whatever page the page's web view has loaded,
 * logging the call first.
 */
package com.galmeto.meshow.external;

import com.galmeto.meshow.util.LogUtil;

final class NotifyLoginRunnable implements Runnable {
	final OpenPlatformWebview page;

	NotifyLoginRunnable(OpenPlatformWebview page) {
		this.page = page;
	}

	@Override
	public final void run() {
		LogUtil.logInfo(OpenPlatformWebview.TAG, "load notifyLogin");
		page.mWebView
				.loadUrl("javascript:notifyLogin()");
	}
}
