/*
 * Handles the answer to a leave-room confirmation. On a positive result it closes the on-live
 * popup, records a stat event unless in preview mode, then finishes the room.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.mode.ResultCallback;
import com.galmeto.meshow.util.StatHelper;

final class ChatRoomBackPressCallback implements ResultCallback {

	final ChatRoom room;

	ChatRoomBackPressCallback(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onResult(boolean result) {
		if (result) {
			// The popup is closed first so it is no longer showing when the room finishes.
			if (room.roomOnLivePopupWindow != null) {
				room.roomOnLivePopupWindow.dismiss();
			}
			if (!room.bPreviewMode) {
				StatHelper
						.onEventWithMessage(65281, -1,
								"button back pressed!");
			}
			room.finish();
		}
	}
}
