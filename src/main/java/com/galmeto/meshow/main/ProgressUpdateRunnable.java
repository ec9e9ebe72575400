/*
 * Runs on the UI thread for each progress callback from ActionWebviewChromeClient. It updates the
 * top progress bar when one exists and shows the web view once progress reaches 74, hiding it
 * below that.
 */
package com.galmeto.meshow.main;

import com.galmeto.meshow.util.LogUtil;

final class ProgressUpdateRunnable implements Runnable
{
	final ActionWebviewChromeClient chromeClient;
	final int progress;

	ProgressUpdateRunnable(ActionWebviewChromeClient chromeClient, int progress)
	{
		this.chromeClient = chromeClient;
		this.progress = progress;
	}

	@Override
	public final void run()
	{
		LogUtil.logInfo(ActionWebview.TAG, "onProgressChanged->" + progress);
		if (chromeClient.activity.mHTopProgressBar != null)
		{
			chromeClient.activity.mHTopProgressBar.setProgress(progress);
			chromeClient.activity.mHTopProgressBar.invalidate();
		}

		// For example, a progress of 73 hides the web view and 74 shows it.
		if (progress >= 74)
		{
			chromeClient.activity.showWebView();
		}
		else
		{
			chromeClient.activity.hideWebView();
		}
	}
}
