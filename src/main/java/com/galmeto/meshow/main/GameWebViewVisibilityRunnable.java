/*
 * Toggles the game web view at the page's request. A visibility of 1 hides it and, when a message
 * is given, puts that text in the loading label; any other value shows the web view again.
 */
package com.galmeto.meshow.main;

import android.text.TextUtils;

final class GameWebViewVisibilityRunnable implements Runnable
{
	final GameInterface gameInterface;
	final int visibility;
	final String message;

	GameWebViewVisibilityRunnable(GameInterface gameInterface, int visibility, String message)
	{
		this.gameInterface = gameInterface;
		this.visibility = visibility;
		this.message = message;
	}

	@Override
	public final void run()
	{
		if (1 == visibility)
		{
			gameInterface.webview.hideWebView();
			if (!TextUtils.isEmpty(message))
			{
				gameInterface.webview.mLoadingText.setText(message);
			}
		}
		else
		{
			gameInterface.webview.showWebView();
		}
	}
}
