package com.galmeto.meshow.external;

import com.galmeto.meshow.util.LogUtil;

final class NotifyLoginRunnable implements Runnable {
	final OpenPlatformWebview webView;

	NotifyLoginRunnable(OpenPlatformWebview webview) {
		webView = webview;
	}

	@Override
	public final void run() {
		LogUtil.logInfo(OpenPlatformWebview.TAG, "load notifyLogin");
		// Runs the page's own notifyLogin() script, so the loaded page must define that function
		// for anything to happen.
		webView.mWebView
				.loadUrl("javascript:notifyLogin()");
	}
}
