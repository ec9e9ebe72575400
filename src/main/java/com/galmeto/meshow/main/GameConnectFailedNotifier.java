/*
 * Runnable that calls the page's gameAPIJS.connectFailed() function by loading a javascript: URL
 * into the game web view.
 */
package com.galmeto.meshow.main;

final class GameConnectFailedNotifier implements Runnable
{
	final GameInterface gameInterface;

	GameConnectFailedNotifier(GameInterface gameInterface)
	{
		this.gameInterface = gameInterface;
	}

	@Override
	public final void run()
	{
		gameInterface.webview.webView.loadUrl("javascript:gameAPIJS.connectFailed()");
	}
}
