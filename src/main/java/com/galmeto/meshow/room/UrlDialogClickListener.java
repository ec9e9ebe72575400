/*
 * Click handler that dismisses its dialog and then acts on the stored URL. A non-empty URL opens
 * RoomActivities with the URL and room id, waiting for a result under
 * ChatRoom.REQUEST_CODE_ACTIVIES. A null or empty URL finishes the hosting activity, and when the
 * request code is 19 it first opens the login screen with the room id.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

final class UrlDialogClickListener implements View.OnClickListener {
	final Dialog dialog;
	final Context context;
	final CharSequence url;
	final long roomId;
	final int requestCode;

	UrlDialogClickListener(Dialog dialog, Context context, CharSequence url,
			long roomId, int requestCode) {
		this.dialog = dialog;
		this.context = context;
		this.url = url;
		this.roomId = roomId;
		this.requestCode = requestCode;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// The context must be an Activity, because this cast runs before either branch.
		Activity activity = (Activity) context;
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(context, RoomActivities.class);
			intent.putExtra("url", url);
			intent.putExtra("roomid", roomId);
			activity.startActivityForResult(intent, ChatRoom.REQUEST_CODE_ACTIVIES);
		} else {
			if (requestCode == 19) {
				// The login class is looked up by name at run time. If it is missing, the trace is
				// printed and the activity still finishes, because finish sits outside the try.
				final String UserLoginClassName = "com.galmeto.meshow.account.UserLogin";
				try {
					Class<?> UserLoginClass = null;
					UserLoginClass = Class.forName(UserLoginClassName);
					Intent intent = new Intent(context, UserLoginClass);
					intent.putExtra("backClass", "talk.chatroom");
					intent.putExtra("roomId", roomId);
					activity.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				activity.finish();
			} else {
				activity.finish();
			}
		}
	}
}
