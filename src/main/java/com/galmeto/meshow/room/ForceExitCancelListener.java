package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/** Back key on the force-exit dialog: leaves the room. */
final class ForceExitCancelListener implements DialogInterface.OnCancelListener {
	private final Context context;

	ForceExitCancelListener(Context context) {
		this.context = context;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		((Activity) context).finish();
	}
}
