/*
 * Positive-button handler for the game dialog. When the dialog's action is "back", it finishes the
 * web view activity. Otherwise it reports choice 1 with the dialog's url and params through
 * loadErrorJsUrl and dismisses the dialog.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;
import android.text.TextUtils;

final class DialogPositiveListener implements DialogInterface.OnClickListener
{
	final GameDialogRunnable parent;

	DialogPositiveListener(GameDialogRunnable parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{		
		if(!TextUtils.isEmpty(parent.action) && parent.action.equals("back"))
		{
			parent.gameInterface.webview.finish();
		}
		else
		{
			parent.gameInterface.webview.loadErrorJsUrl(parent.url, parent.params, 1);
			dialog.dismiss();
		}
	}
}
