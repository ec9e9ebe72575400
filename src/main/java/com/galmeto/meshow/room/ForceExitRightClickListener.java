/*
 * Dismisses the dialog, then enters the same room again through ForceExitConfirmListener.reenter,
 * which finishes this screen and starts a new one.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** Right button of the force-exit link dialog: enters the room again. */
final class ForceExitRightClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Context context;
	private final long roomId;

	ForceExitRightClickListener(Dialog dialog, Context context, long roomId) {
		this.dialog = dialog;
		this.context = context;
		this.roomId = roomId;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ForceExitConfirmListener.reenter(context, roomId);
	}
}
