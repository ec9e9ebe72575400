package com.galmeto.meshow.room;

import android.view.View;

/** The gift panel's recharge button: goes to the payment screen. */
final class ChatRoomFillMoneyClickListener implements View.OnClickListener {
	private final ChatRoom room;

	ChatRoomFillMoneyClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public void onClick(View v) {
		room.goToFillMoney();
	}
}
