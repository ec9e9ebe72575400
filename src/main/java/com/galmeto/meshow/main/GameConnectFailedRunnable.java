/*
 * Tells the loaded page that the game connection failed by running gameAPIJS.connectFailed()
 * through a javascript: URL in the web view.
 */
package com.galmeto.meshow.main;

final class GameConnectFailedRunnable implements Runnable
{
	final GameInterface gameInterface;

	GameConnectFailedRunnable(GameInterface gameInterface)
	{
		this.gameInterface = gameInterface;
	}

	@Override
	public final void run()
	{
		gameInterface.webview.webView.loadUrl("javascript:gameAPIJS.connectFailed()");
	}
}
