/*
 * Result callback for the stop-live prompt raised by PositiveUrlClickListener; it reads that
 * listener's dialog, params and handler rather than holding its own.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.text.TextUtils;

import com.galmeto.meshow.room.mode.ResultCallback;

final class StopLiveResultListener implements ResultCallback {
	PositiveUrlClickListener parent;

	StopLiveResultListener(PositiveUrlClickListener listener) {
		parent = listener;
	}
	
	@Override
	public final void onResult(boolean success) {
		// The tips dialog is dismissed whatever the answer; the URL activity opens only on success
		// with a non-empty "positiveUrl", as in the direct path.
		parent.dialog.dismiss();
		// 如果停止
		if (success) {
			String positiveUrl = (String) parent.params.get("positiveUrl");
			if (!TextUtils.isEmpty(positiveUrl)) {
				Intent intent = new Intent(parent.handler.room, RoomActivities.class);
				intent.putExtra("url", positiveUrl);
				intent.putExtra("roomid", parent.handler.room.mRoomId);
				parent.handler.room.startActivityForResult(intent, ChatRoom.REQUEST_CODE_ACTIVIES);
			}
		}
	}
}
