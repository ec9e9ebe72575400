/*
 * The hang-up button's click handler, which sends the tap to OTOChatRoom.onExitRoom.
 */
package com.galmeto.meshow.room.chat.one;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {

	final OTOChatRoom room;

	ExitClickListener(OTOChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(View v) {
		room.onExitRoom();
	}

}
