/*
 * Dialog button handler that acts on the code it was built with: 23 and 24 dismiss the dialog and
 * finish the activity, 25 swaps it for the progress spinner, and any other code does nothing.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.app.ProgressDialog;
import android.content.DialogInterface;


final class VideoDialogActionListener implements DialogInterface.OnClickListener {
	final UserDynamicNewMV activity;
	final int action;

	VideoDialogActionListener(UserDynamicNewMV activity, int action)
	{
		this.activity = activity;
		this.action = action;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		switch (this.action)
		{
			// Case order does not matter in a switch, and default breaks, so it never runs into
			// case 23.
			default:
				break;
			case 23:
				dialog.dismiss();
				this.activity.finish();
				break;
			case 24:
				dialog.dismiss();
				this.activity.finish();
				break;
			// Code 25 replaces the dialog with a non-cancelable spinner. Nothing in this
			// handler hides it again.
			case 25:
				dialog.dismiss();
				this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.progressMessage));
				this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.activity.progressDialog.setCancelable(false);
				this.activity.progressDialog.show();
		}
	}
}
