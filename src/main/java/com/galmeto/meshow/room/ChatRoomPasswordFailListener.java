package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Button handler that dismisses the dialog, clears room.passwordDlg so the room keeps no reference
 * to it, and finishes the room.
 */
final class ChatRoomPasswordFailListener implements DialogInterface.OnClickListener {

	final ChatRoom room;

	ChatRoomPasswordFailListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		room.passwordDlg = null;
		room.finish();
	}

}
