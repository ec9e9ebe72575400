package com.galmeto.meshow.external;

import com.galmeto.meshow.R;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeto.meshow.util.LogUtil;

final class ErrorWebViewClient extends WebViewClient {

	final OpenPlatformWebview webView;

	private ErrorWebViewClient(OpenPlatformWebview webview) {
		super();
		webView = webview;
	}

	ErrorWebViewClient(OpenPlatformWebview webview, byte byte0) {
		this(webview);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
		LogUtil.logInfo(
				OpenPlatformWebview.TAG,
				"shouldOverrideUrlLoading url = " + url);
		// Every link loads in this same WebView; returning true keeps the system from handing it
		// elsewhere.
		webview.loadUrl(url);
		return true;
	}

	@Override
	public final void onReceivedError(WebView webview, int errorCode, String s,
			String s1) {
		LogUtil.logError(OpenPlatformWebview.TAG,
				"onReceivedError errorCode =" + errorCode);
		// 8 is View.GONE and 0 is View.VISIBLE: the page is removed from the layout and the lw
		// view is shown instead.
		webView.mWebView.setVisibility(8);
		webView.findViewById(R.id.lw).setVisibility(
				0);
		super.onReceivedError(webview, errorCode, s, s1);
	}
}
