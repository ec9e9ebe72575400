package com.galmeto.meshow.room;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** Cancel button of the server-built force-exit dialog: opens its url, else leaves the room. */
final class ForceExitCancelClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Context context;
	private final CharSequence url;
	private final long roomId;

	ForceExitCancelClickListener(Dialog dialog, Context context, CharSequence url, long roomId) {
		this.dialog = dialog;
		this.context = context;
		this.url = url;
		this.roomId = roomId;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		ForceExitPositiveClickListener.openOrFinish(context, url, roomId);
	}
}
