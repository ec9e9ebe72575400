/*
 * Handles a dialog button: it dismisses the dialog, then calls goChatRoom on the card with the
 * flag fixed at construction, whichever button was pressed.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class DismissChatRoomListener implements DialogInterface.OnClickListener {
	final NameCard card;
	final boolean isChatRoom;

	DismissChatRoomListener(NameCard card, boolean isChatRoom) {
		this.card = card;
		this.isChatRoom = isChatRoom;
	}

	@Override
	public void onClick(DialogInterface dlg, int btn) {
		dlg.dismiss();
		card.goChatRoom(isChatRoom);
	}
}
