/*
 * Returns the room to machine selection when the user confirms. A negative result leaves the room
 * as it is.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.mode.ResultCallback;

final class ChatRoomChooseMachineCallback implements ResultCallback {

	final ChatRoom room;

	ChatRoomChooseMachineCallback(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onResult(boolean result) {
		if (result) {
			room.backToChooseMachine();
		}
	}

}
