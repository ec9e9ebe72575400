/*
 * Negative-button handler for the game dialog. It reports choice 0 to the page through
 * loadErrorJsUrl, with the url and params the dialog was built with, then dismisses the dialog.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class DialogNegativeListener implements DialogInterface.OnClickListener
{
	final GameDialogRunnable parent;

	DialogNegativeListener(GameDialogRunnable parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		parent.gameInterface.webview.loadErrorJsUrl(parent.url, parent.params, 0);
		dialog.dismiss();
	}
}
