/*
 * Dialog button handler that opens the login screen, looked up by class name at run time, with the
 * room id and a back-class extra, then finishes the current activity.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class LoginDialogListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final long roomId;

	LoginDialogListener(Activity activity, long roomId) {
		this.activity = activity;
		this.roomId = roomId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// If the class is missing, the trace is printed and the activity stays open, because
		// finish is inside the try after startActivity.
		try {
			Class<?> UserLoginClass = Class.forName("com.galmeto.meshow.account.UserLogin");
			Intent intent = new Intent(activity, UserLoginClass);
			intent.putExtra("backClass", "talk.chatroom");
			intent.putExtra("roomId", roomId);
			activity.startActivity(intent);
			activity.finish();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
