/*
 * Copies page load progress into the page's top progress bar and keeps the web view hidden until
 * progress reaches a threshold, so a partly loaded page is not shown.
 */
package com.galmeto.meshow.external;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galmeto.meshow.util.LogUtil;

final class ProgressChromeClient extends WebChromeClient {

	final OpenPlatformWebview page;

	private ProgressChromeClient(OpenPlatformWebview page) {
		super();
		this.page = page;
	}

	ProgressChromeClient(OpenPlatformWebview page, byte byte0) {
		this(page);
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		LogUtil.logInfo(OpenPlatformWebview.TAG,
				"onProgressChanged->" + newProgress);
		// The bar may be absent. A null bar skips only the progress display, and the show/hide
		// step below still runs.
		if (page.mHTopProgressBar != null) {
			page.mHTopProgressBar.setProgress(newProgress);
			page.mHTopProgressBar.invalidate();
		}
		// Every report decides again: 80 calls showWebView, 50 calls hideWebView, and 74 is the
		// lowest value that shows the view.
		if (newProgress >= 74)
			page.showWebView();
		else
			page.hideWebView();
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback) {

	}

}
