/*
 * Chrome client for the ActionWebview screen. It posts each page-load progress value to the UI
 * thread as a ProgressUpdateRunnable, and it ignores requests for a custom full-screen view. It
 * also treats JavaScript prompts as a command channel, so no prompt dialog is ever shown.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ActionWebviewChromeClient extends WebChromeClient
{
	final ActionWebview activity;

	ActionWebviewChromeClient(ActionWebview activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onProgressChanged(WebView view, int progress)
	{
		// The post is made while holding the activity's shared lock, so it cannot interleave with
		// other blocks that synchronize on that lock.
		synchronized(activity.lock)
		{
			activity.runOnUiThread(new ProgressUpdateRunnable(this, progress));
			super.onProgressChanged(view, progress);
		}
	}

	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback)
	{
	}

	// 拦截网页的自定义返回协议
	@Override
	public final boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result)
	{
		// Only this exact message, with case ignored, triggers back navigation. The flag is set
		// before onBackPressed so the activity sees it during that call.
		if (message.equalsIgnoreCase("kk://back.bubble.true"))
		{
			activity.isBackPressed = true;
			activity.onBackPressed();
		}
		else
		{
			activity.isBackPressed = false;
		}
		// Cancelling the result and returning true gives the page's prompt() call no value and
		// suppresses the dialog for every message.
		result.cancel();
		return true;
	}
}
