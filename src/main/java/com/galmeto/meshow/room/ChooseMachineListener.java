/*
 * On a successful result, sends the room back to the machine choice screen; a failed result does
 * nothing.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.mode.ResultCallback;

final class ChooseMachineListener implements ResultCallback {
	final ChatRoom room;
	
	ChooseMachineListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onResult(boolean success) {
		if (success) {
			room.backToChooseMachine();
		}
	}
}
