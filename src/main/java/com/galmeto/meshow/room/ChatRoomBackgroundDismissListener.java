/*
 * Removes the dim overlay view from the room's root layout when the popup it sat behind is
 * dismissed.
 */
package com.galmeto.meshow.room;

import android.widget.PopupWindow;

final class ChatRoomBackgroundDismissListener implements PopupWindow.OnDismissListener {

	final ChatRoom room;

	ChatRoomBackgroundDismissListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onDismiss() {
		room.rootViewLayout.removeView(room.backgroundDimView);
	}
}
