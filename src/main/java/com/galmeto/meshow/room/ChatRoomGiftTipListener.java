package com.galmeto.meshow.room;

import com.galmeto.meshow.util.ConfirmCallback;
import com.galmeto.meshow.util.PrefsHelper;

/**
 * Confirm callback for the gift tip. Confirming stores false under the show_gift_tip preference,
 * then opens the gift layout. Cancelling does nothing.
 */
final class ChatRoomGiftTipListener implements ConfirmCallback {

	final ChatRoom room;

	ChatRoomGiftTipListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onConfirm() {
		PrefsHelper.setBooleanFalse("show_gift_tip");
		room.showGiftLayout();
	}

	@Override
	public final void onCancel() {
	}

}
