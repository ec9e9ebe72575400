/*
 * Keeps link navigation inside the page's web view. When a load fails, it hides the page's web
 * view and shows the lw view in its place.
 */
package com.galmeto.meshow.external;

import com.galmeto.meshow.R;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeto.meshow.util.LogUtil;

final class ErrorWebViewClient extends WebViewClient {

	final OpenPlatformWebview page;

	private ErrorWebViewClient(OpenPlatformWebview page) {
		super();
		this.page = page;
	}

	ErrorWebViewClient(OpenPlatformWebview page, byte byte0) {
		this(page);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.logInfo(
				OpenPlatformWebview.TAG,
				"shouldOverrideUrlLoading url = " + url);
		// Returning true after loading the URL here tells the WebView that the host handled the
		// navigation, so links open in this same view.
		view.loadUrl(url);
		return true;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		// The visibility changes act on page.mWebView, not on the view argument, and they run
		// before the superclass handler.
		LogUtil.logError(OpenPlatformWebview.TAG,
				"onReceivedError errorCode =" + errorCode);
		// The page is removed from the layout and the lw
		// view is shown instead.
		page.mWebView.setVisibility(View.GONE);
		page.findViewById(R.id.lw).setVisibility(
				View.VISIBLE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
