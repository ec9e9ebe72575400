/*
 * Closes the room screen and opens a new one of the same Activity class for roomId; reenter is
 * also used by ForceExitRightClickListener.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/** Confirm of a force-exit dialog: closes this room screen and enters the room again. */
final class ForceExitConfirmListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final long roomId;

	ForceExitConfirmListener(Context context, long roomId) {
		this.context = context;
		this.roomId = roomId;
	}

	/**
	 * The new intent targets context's own class and the cast needs an Activity, so any other
	 * context throws ClassCastException.
	 */
	static void reenter(Context context, long roomId) {
		Intent intent = new Intent(context, context.getClass());
		intent.putExtra("roomId", roomId);
		((Activity) context).finish();
		context.startActivity(intent);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		reenter(context, roomId);
	}
}
