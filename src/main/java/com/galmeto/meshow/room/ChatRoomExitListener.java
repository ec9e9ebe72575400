package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Finishes the room activity, whichever dialog button was pressed.
 */
final class ChatRoomExitListener implements DialogInterface.OnClickListener {

	final ChatRoom room;

	ChatRoomExitListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		room.finish();
	}

}
