/*
 * Deferred action for the general-URL branch of RoomUtil.handleUrlAction. On a true result it
 * opens RoomActivities with the URL and room id, waiting for a result under
 * ChatRoom.REQUEST_CODE_ACTIVIES; on false it does nothing.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.meshow.room.mode.ResultCallback;

final class OpenUrlCallback implements ResultCallback {
	final Activity activity;
	final String url;
	final long roomId;

	OpenUrlCallback(Activity activity, String url, long roomId) {
		this.activity = activity;
		this.url = url;
		this.roomId = roomId;
	}

	@Override
	public final void onResult(boolean isBasePage) {
		if(isBasePage) {
			Intent intent = new Intent(activity, RoomActivities.class);
			intent.putExtra("url", url);
			intent.putExtra("roomid", roomId);
			activity.startActivityForResult(intent, ChatRoom.REQUEST_CODE_ACTIVIES);
		}
	}
}
