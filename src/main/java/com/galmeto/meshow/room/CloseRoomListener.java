/*
 * Click handler that closes the room screen by finishing the panel's context, which it casts to
 * ChatRoom, so the panel must have been built with a ChatRoom.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class CloseRoomListener implements View.OnClickListener {
	final RoomInfoPanel panel;

	CloseRoomListener(RoomInfoPanel roomPanel) {
		this.panel = roomPanel;
	}

	@Override
	public void onClick(View v) {
		((ChatRoom) panel.context).finish();
	}
}
