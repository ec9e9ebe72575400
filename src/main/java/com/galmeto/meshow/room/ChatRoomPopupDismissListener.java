package com.galmeto.meshow.room;

import android.widget.PopupWindow;

/**
 * When the room popup closes, cancels the pending gift auto-dismiss message. It then unregisters
 * itself from the popup so later dismissals no longer call it.
 */
final class ChatRoomPopupDismissListener implements PopupWindow.OnDismissListener {

	final ChatRoom room;

	ChatRoomPopupDismissListener(ChatRoom room){
		this.room = room;
	}

	@Override
	public final void onDismiss() {
		room.hdLeftSendGift.removeMessages(0);
		room.mRoomPoper.setDismissListener(null);
	}
}
