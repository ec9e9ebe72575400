/*
 * Tap handler for the video surface. It always closes the emoji panel, and in preview mode it only
 * logs after that. Otherwise it hides the input and, unless isGuildShowing, toggles the top bar
 * and the anchor card. It then hides the edit text, closes and resets a showing on-live popup, and
 * records a stat event.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.StatHelper;

final class ChatRoomSurfaceClickListener implements View.OnClickListener {

	final ChatRoom room;

	ChatRoomSurfaceClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(View v) {
		LogUtil.logInfo(room.TAG, "onSurfaceClick");
		if (room.mRoomBottomView != null) {
			room.mRoomBottomView.closeEmoPanel();
		}
		if (room.bPreviewMode) {
			LogUtil.logInfo(room.TAG, "onSurfaceClick    2");
		} else {
			if (room.mRoomBottomView != null) {
				room.mRoomBottomView.hideInput();
			}
			if (!room.isGuildShowing) {
				// Toggles the top bar: a shown bar hides at once, otherwise the room info is
				// shown.
				if (room.roomTopBarManager.isBarShown()) {
					room.roomTopBarManager.hideNow();
				} else {
					room.showRoomInfo();
				}
				if (room.mAnchorInfoManager.isShowing()) {
					room.mAnchorInfoManager.hideCard();
				} else {
					// The anchor card appears only when the on-live popup exists and its list
					// count is zero or less.
					if (room.roomOnLivePopupWindow != null && room.roomOnLivePopupWindow.getListCount() <= 0) {
						room.mAnchorInfoManager.showCard();
					}
				}
			}

			room.hideEditText();
			if (room.roomOnLivePopupWindow != null && room.roomOnLivePopupWindow.isShowing()) {
				// The state is reset after dismissing so the popup starts fresh the next time it
				// opens.
				room.roomOnLivePopupWindow.dismiss();
				room.roomOnLivePopupWindow.resetState();
			}
			StatHelper.onEvent(StatHelper.STAT_CODE_9, StatHelper.STAT_CODE_2253);
		}
	}
}
