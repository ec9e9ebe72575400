package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Dismisses the dialog before finishing the room, so the dialog is closed as the activity ends.
 */
final class ChatRoomFinishListener implements DialogInterface.OnClickListener {
	final ChatRoom room;

	ChatRoomFinishListener(ChatRoom chatRoom) {
		room = chatRoom;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		room.finish();
	}
}
