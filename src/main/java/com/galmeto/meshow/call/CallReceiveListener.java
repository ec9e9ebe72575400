package com.galmeto.meshow.call;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.room.RoomUtil;

/**
 * What the incoming call's buttons do: answer the apply through the API (the actor is the current
 * user), open the call room once accepted, and close the screen or overlay that shows the call.
 */
public class CallReceiveListener {
	private final Activity activity;
	private final DialogInterface dialog;

	public CallReceiveListener(Activity activity) {
		this.activity = activity;
		this.dialog = null;
	}

	public CallReceiveListener(DialogInterface dialog) {
		this.activity = null;
		this.dialog = dialog;
	}

	final void onAccept(CallExtra extra) {
		HttpManager.getInstance().acceptOtoApply(UserManager.getInstance().getUserId(), extra.applyId);
	}

	final void onRefuse(CallExtra extra) {
		HttpManager.getInstance().refuseOtoApply(UserManager.getInstance().getUserId(), extra.applyId);
		onClose();
	}

	/** The actor's call room is the actor's own room. */
	final void onAccepted(Context context, CallExtra extra) {
		RoomUtil.startOtoChatRoom(context, UserManager.getInstance().getUserId(), (int) extra.applyId);
	}

	final void onClose() {
		if (activity != null)
			activity.finish();
		else
			dialog.dismiss();
	}
}
