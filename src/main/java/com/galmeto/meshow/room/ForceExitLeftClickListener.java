/*
 * Dismisses the dialog, then finishes the room screen. The context must be an Activity, or the
 * cast throws ClassCastException.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** Left button of the force-exit link dialog: leaves the room. */
final class ForceExitLeftClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Context context;

	ForceExitLeftClickListener(Dialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		((Activity) context).finish();
	}
}
