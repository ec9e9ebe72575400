/*
 * Dismiss listener for the room gift popup; its only effect is one debug log line under the room's
 * tag.
 */
package com.galmeto.meshow.room;

import android.widget.PopupWindow;

import com.galmeto.meshow.util.LogUtil;

final class GiftPopupDismissListener implements PopupWindow.OnDismissListener {
	final RoomMessageHandler handler;

	GiftPopupDismissListener(RoomMessageHandler roomHandler) {
		handler = roomHandler;
	}

	@Override
	public final void onDismiss() {
		LogUtil.logDebug(handler.room.TAG, "=========== isGiftSending false 4 ");
	}
}
