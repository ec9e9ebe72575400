/*
 * Dialog button handler that only dismisses the dialog, leaving the activity and its state as they
 * were.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

final class VideoDismissDialogListener implements DialogInterface.OnClickListener {
	final UserDynamicNewMV activity;

	VideoDismissDialogListener(UserDynamicNewMV activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
