package com.galmeto.meshow.room;

import com.galmeto.meshow.widget.AbstractCallback;

/**
 * Hides the room's second edit text through hideEditText2 when the widget reports it is done.
 */
final class ChatRoomHideEditListener extends AbstractCallback {

	final ChatRoom room;

	ChatRoomHideEditListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onDone() {
		room.hideEditText2();
	}
}
