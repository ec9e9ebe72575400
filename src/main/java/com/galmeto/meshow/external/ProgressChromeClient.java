package com.galmeto.meshow.external;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galmeto.meshow.util.LogUtil;

final class ProgressChromeClient extends WebChromeClient {

	final OpenPlatformWebview webView;

	private ProgressChromeClient(OpenPlatformWebview webview) {
		super();
		webView = webview;
	}

	ProgressChromeClient(OpenPlatformWebview webview, byte byte0) {
		this(webview);
	}

	@Override
	public final void onProgressChanged(WebView webview, int i) {
		LogUtil.logInfo(OpenPlatformWebview.TAG,
				"onProgressChanged->" + i);
		if (webView.mHTopProgressBar != null) {
			webView.mHTopProgressBar.setProgress(i);
			webView.mHTopProgressBar.invalidate();
		}
		// Progress runs from 0 to 100; the page is shown from 74 up and hidden below, so a reload
		// hides it again until it passes 74.
		if (i >= 74)
			webView.showWebView();
		else
			webView.hideWebView();
		super.onProgressChanged(webview, i);
	}

	/**
	 * Custom view requests are dropped, so no full-screen view is ever shown.
	 */
	@Override
	public final void onShowCustomView(View view, CustomViewCallback customviewcallback) {

	}

}
