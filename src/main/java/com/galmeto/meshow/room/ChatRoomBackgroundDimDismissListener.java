/*
 * Removes the dim overlay view from the room's root layout when the popup it was dimming behind is
 * dismissed.
 */
package com.galmeto.meshow.room;

import android.widget.PopupWindow;

final class ChatRoomBackgroundDimDismissListener implements PopupWindow.OnDismissListener {

	final ChatRoom room;

	ChatRoomBackgroundDimDismissListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onDismiss() {
		room.rootViewLayout.removeView(room.backgroundDimView);
	}
}
