/*
 * Handles the positive button of the room tips dialog by opening the map's "positiveUrl" in
 * RoomActivities with the room id, expecting a result.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

final class PositiveUrlClickListener implements View.OnClickListener {
	final HashMap params;
	final Dialog dialog;
	final RoomMessageHandler handler;

	PositiveUrlClickListener(RoomMessageHandler roomHandler, Dialog dlg, HashMap urlParams) {
		handler = roomHandler;
		dialog = dlg;
		params = urlParams;
	}

	@Override
	public final void onClick(View v) {
		// When showStopLiveDlg returns true, dismissing and launching are left to
		// StopLiveResultListener; otherwise the dialog is dismissed here, and an empty or missing
		// URL just closes it.
		if (!handler.room.showStopLiveDlg(new StopLiveResultListener(PositiveUrlClickListener.this))) {
			String positiveUrl = (String) params.get("positiveUrl");
			dialog.dismiss();
			if (!TextUtils.isEmpty(positiveUrl)) {
				Intent intent = new Intent(handler.room, RoomActivities.class);
				intent.putExtra("url", positiveUrl);
				intent.putExtra("roomid", handler.room.mRoomId);
				handler.room.startActivityForResult(intent, ChatRoom.REQUEST_CODE_ACTIVIES);
			}
		}
	}
}
