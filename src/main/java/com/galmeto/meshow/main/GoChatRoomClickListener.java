/*
 * Handles any click on its view by calling goToChatRoom(true) on the NameCard.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class GoChatRoomClickListener implements View.OnClickListener {
	final NameCard card;

	GoChatRoomClickListener(NameCard card) {
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		card.goToChatRoom(true);
	}
}
