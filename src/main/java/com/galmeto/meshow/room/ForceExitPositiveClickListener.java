/*
 * Dismisses the dialog and either opens RoomActivities with the dialog's url or just leaves the
 * room; openOrFinish is shared with ForceExitCancelClickListener.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/** Positive button of the server-built force-exit dialog: opens its url, else leaves the room. */
final class ForceExitPositiveClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Context context;
	private final CharSequence url;
	private final long roomId;
	private final int forceTag;

	ForceExitPositiveClickListener(Dialog dialog, Context context, CharSequence url, long roomId, int forceTag) {
		this.dialog = dialog;
		this.context = context;
		this.url = url;
		this.roomId = roomId;
		this.forceTag = forceTag;
	}

	/**
	 * With a non-empty url, RoomActivities starts with extras "url" and "roomid" (lowercase,
	 * unlike "roomId" elsewhere). The room screen finishes in every case, so a null or "" url only
	 * closes it.
	 */
	static void openOrFinish(Context context, CharSequence url, long roomId) {
		Activity activity = (Activity) context;
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(context, RoomActivities.class);
			intent.putExtra("url", url.toString());
			intent.putExtra("roomid", roomId);
			activity.startActivity(intent);
		}
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		openOrFinish(context, url, roomId);
	}
}
