/*
 * Click handler that dismisses its dialog and then either opens RoomActivities or finishes the
 * hosting activity. A non-empty URL opens RoomActivities with the URL and room id and waits for a
 * result under ChatRoom.REQUEST_CODE_ACTIVIES. A null or empty URL finishes the activity.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

final class EmptyUrlClickListener implements View.OnClickListener {
	final Dialog dialog;
	final Context context;
	final CharSequence url;
	final long roomId;

	EmptyUrlClickListener(Dialog dialog, Context context, CharSequence url,
			long roomId) {
		this.dialog = dialog;
		this.context = context;
		this.url = url;
		this.roomId = roomId;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// The context must be an Activity: any other context throws ClassCastException here,
		// before the URL is checked.
		Activity activity = (Activity) context;
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(context, RoomActivities.class);
			intent.putExtra("url", url);
			intent.putExtra("roomid", roomId);
			activity.startActivityForResult(intent, ChatRoom.REQUEST_CODE_ACTIVIES);
		} else {
			activity.finish();
		}
	}
}
