/*
 * Dismisses the dialog, then finishes the room screen; the context must be an Activity.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/** Close button of a force-exit dialog: leaves the room. */
final class ForceExitRefuseListener implements DialogInterface.OnClickListener {
	private final Context context;

	ForceExitRefuseListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		((Activity) context).finish();
	}
}
