/*
 * Finishes the room whenever the dialog is cancelled, for example by back press or by a touch
 * outside it.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ChatRoomCancelListener implements DialogInterface.OnCancelListener {
	
	final ChatRoom room;

	ChatRoomCancelListener(ChatRoom chatRoom){
		room = chatRoom;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		room.finish();
	}
}
