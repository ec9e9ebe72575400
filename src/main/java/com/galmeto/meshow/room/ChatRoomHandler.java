package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.room.poplayout.GiftPopLayout;

/**
 * Closes the room popup on any message it receives, but only when the popup's current layout is a
 * GiftPopLayout. It ignores the message's content.
 */
final class ChatRoomHandler extends Handler {
	
	final ChatRoom room;

	ChatRoomHandler(ChatRoom room){
		this.room = room;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (room.mRoomPoper.getLayout() instanceof GiftPopLayout) {
			room.mRoomPoper.dismiss();
		}
	}
}
