/*
 * WebViewClient for the OpenPlatformBind page that intercepts a login-complete URL to drive the
 * activity's progress dialog, leaves other URLs to the default handling, logs finished pages, and
 * cancels loads that hit SSL errors.
 */
package com.galmeto.meshow.room.openplatform.share;

import com.galmeto.meshow.share.ShareCallback;
import com.galmeto.meshow.R;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeto.meshow.util.LogUtil;

final class OpenPlatformWebClient extends WebViewClient {

	OpenPlatformWebClient(OpenPlatformBind bindActivity) {
		bind = bindActivity;
	}
	
	@Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.logInfo(OpenPlatformBind.TAG, "shouldOverrideUrlLoading->" + url);
		boolean result = false;
		ShareCallback listener = bind.mOpenPlatFormShareInterface;
		if (url.startsWith(null)) {
			// At most one of the next two branches acts: a visible dialog gets its message
			// switched to the user-info text, while a hidden one is shown with its existing
			// message.
			if (bind.mProgress != null && bind.mProgress.isShowing()) {
				bind.mProgress.setMessage(bind.getString(R.string.getting_user_info));
			}
			if (bind.mProgress != null && !bind.mProgress.isShowing()) {
				bind.mProgress.show();
			}
			// Returning true tells the WebView the URL is handled here, so it does not load it.
			result = true;
			LogUtil.logInfo(OpenPlatformBind.TAG, "login complete and try to get uid->" + url);
			listener = bind.mOpenPlatFormShareInterface;
		} else {
			result = super.shouldOverrideUrlLoading(view, url);
		}
		return result;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		LogUtil.logDebug(OpenPlatformBind.TAG, "onPageFinished URL: " + url); 
		super.onPageFinished(view, url);
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling the handler stops the page load for every SSL error, whatever its type.
		handler.cancel();
	}
	
	final OpenPlatformBind bind;
	
}
