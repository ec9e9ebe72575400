package com.galmeto.meshow.room;

import android.widget.PopupWindow;

/**
 * When the gift popup closes, cancels the pending message with what 0 on hdLeftSendGift, so it
 * cannot fire after the popup is gone.
 */
final class ChatRoomGiftDismissListener implements PopupWindow.OnDismissListener {

	final ChatRoomGiftSendListener parent;

	ChatRoomGiftDismissListener(ChatRoomGiftSendListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onDismiss() {
		parent.room.hdLeftSendGift.removeMessages(0);
	}
}
