/*
 * When the popup closes, removes the room's background dim view from its root layout so the
 * dimming goes away with it.
 */
package com.galmeto.meshow.room;

import android.widget.PopupWindow;

final class BackgroundDimDismissListener implements PopupWindow.OnDismissListener {
	final ChatRoom room;
	
	BackgroundDimDismissListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onDismiss() {
		room.rootViewLayout.removeView(room.backgroundDimView);
	}
}
