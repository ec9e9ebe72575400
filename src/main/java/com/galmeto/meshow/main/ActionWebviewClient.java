/*
 * Keeps the activity's current URL and its historyList in step with navigation. onPageStarted
 * records the URL, opens a payment screen for one fixed URL, and lets goOtherPage intercept the
 * load. shouldOverrideUrlLoading pushes the previous URL onto historyList, then loads the new one
 * in place unless goOtherPage or isSchemeUrl claims it. Load errors swap the web view for an error
 * view.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeto.meshow.util.LogUtil;

final class ActionWebviewClient extends WebViewClient
{
	final ActionWebview activity;

	ActionWebviewClient(ActionWebview activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		activity.msUrl = url;
		LogUtil.logInfo(ActionWebview.TAG, "onPageStarted...");

		// The payment activity is looked up by class name. If that class is missing, the stack
		// trace is printed and the method returns early, skipping goOtherPage and super.
		if ("http://www.video.example/Pay/Index".equals(url))
		{
			try
			{
				Intent intent = new Intent(activity,
						Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
				activity.startActivity(intent);
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
				return;
			}
		}

		if (activity.goOtherPage(url))
		{
			LogUtil.logInfo(ActionWebview.TAG, "onPageStarted goOtherPage");
		}

		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl)
	{
		LogUtil.logInfo(ActionWebview.TAG, "onreceiveerror");
		activity.webView.setVisibility(View.GONE);
		activity.findViewById(R.id.load_error_view).setVisibility(View.VISIBLE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url)
	{
		LogUtil.logInfo(ActionWebview.TAG, "shouldOverrideUrlLoading...url=" + url);
		// The old msUrl is pushed before it is replaced, so historyList holds the page the user
		// came from. For example, moving from page A to page B appends A and sets msUrl to B.
		activity.historyList.add(activity.msUrl);
		LogUtil.logInfo(ActionWebview.TAG, "historyList add url");
		activity.msUrl = url;

		if (!activity.goOtherPage(url))
		{
			if (!activity.isSchemeUrl(url))
			{
				webView.loadUrl(url);
				// The title switches to the next-page string only while it still equals the
				// default title, so a title set elsewhere is kept.
				if (TextUtils.equals(activity.title, activity.getString(R.string.webview_default_title)))
				{
					activity.titleTextView.setText(R.string.webview_next_title);
				}
			}
		}

		// Returning true tells the WebView that the app handled the URL itself, which is why
		// loadUrl is called explicitly above.
		return true;
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	{
		LogUtil.logInfo(ActionWebview.TAG, "onReceivedSslError...");
		handler.cancel();
	}

}
