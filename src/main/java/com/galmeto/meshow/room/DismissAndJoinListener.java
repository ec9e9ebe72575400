/*
 * On a view click, dismisses the dialog and then opens RoomUtil.openReferrerPage for the stored
 * room id; the context is cast to Activity without a check.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class DismissAndJoinListener implements View.OnClickListener {
	final Dialog dialog;
	final Context context;
	final long roomId;
	DismissAndJoinListener(Dialog dialog, Context context, long roomId) {
		this.dialog = dialog;
		this.context = context;
		this.roomId = roomId;
	}
	
	@Override
	public final void onClick(final View v) {
		this.dialog.dismiss();
		RoomUtil.openReferrerPage((Activity)this.context, roomId);
	}
}
