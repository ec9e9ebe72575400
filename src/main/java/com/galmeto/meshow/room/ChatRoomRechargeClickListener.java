/*
 * Always closes the room popup first, before branching on visitor status.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * Recharge button: visitors are sent to registration instead.
 */
final class ChatRoomRechargeClickListener implements View.OnClickListener {

	final ChatRoom room;

	ChatRoomRechargeClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(View v) {
		room.mRoomPoper.dismiss();
		if (room.isVisitor) {
			room.showRegLayout();
		} else {
			room.goToFillMoney();
		}
	}
}
