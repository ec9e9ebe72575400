/*
 * On click, sets the card's isRefNameCard to 16 and then opens the chat room through
 * goToChatRoom(false).
 */
package com.galmeto.meshow.main;

import android.view.View;

final class NameCardChatClickListener implements View.OnClickListener {
	final NameCard card;
	
	NameCardChatClickListener(NameCard nameCard) {
		card = nameCard;
	}

	@Override
	public final void onClick(View v) {
		card.isRefNameCard = 16;
		card.goToChatRoom(false);
	}

}
