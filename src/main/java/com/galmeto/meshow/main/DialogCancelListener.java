/*
 * When the dialog built by GameDialogRunnable is cancelled, closes the whole web view activity
 * reached through the runnable's GameInterface, not just the dialog.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener
{
	final GameDialogRunnable parent;

	DialogCancelListener(GameDialogRunnable parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		parent.gameInterface.webview.finish();
	}
}
