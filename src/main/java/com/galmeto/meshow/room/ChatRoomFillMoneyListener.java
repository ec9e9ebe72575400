package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and then sends the user into the room's fill-money flow.
 */
final class ChatRoomFillMoneyListener implements DialogInterface.OnClickListener {

	final ChatRoom room;

	ChatRoomFillMoneyListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		room.goToFillMoney();
	}

}
