/*
 * Works out what occupies the bottom of the screen on each global layout: the emoji panel is state
 * 2, the keyboard state 1, and neither state 0. It reacts only when that state differs from
 * room.showChatListState. Going to 0 sends the keyboard-dismiss message if input is visible and
 * restores a shrunk chat item height. Going to 1 or 2 fits the chat item height above the keyboard
 * or emoji panel and flags it for restoring.
 */
package com.galmeto.meshow.room;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.MeshowUtil;

final class ChatRoomLayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final ChatRoom room;

	ChatRoomLayoutChangeListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onGlobalLayout() {
		// r will be populated with the coordinates of your view that area
		// still visible.
		int i = 0, k = 0;
		if (room.emoHeight > 0) {
			// emoji
			i = 2;
			k = 0;
		} else {

			// normal
			Rect r = new Rect();
			room.rootViewLayout.getWindowVisibleDisplayFrame(r);

			int screenHeight = room.rootViewLayout.getRootView().getHeight();

			// r.bottom is the position above soft keypad or device button.
			// if keypad is shown, the r.bottom is smaller than that before.
			int keypadHeight = screenHeight - r.bottom;

			// The keyboard counts as shown when the gap exceeds 15% of the root height. On a 2000
			// px root, a 600 px gap is a keyboard, while a 100 px navigation bar is not.
			if (keypadHeight > screenHeight * 0.15) {
				// keyboard
				i = 1;
				k = keypadHeight;
			} else {
				// normal
				i = 0;
				k = 0;
			}
		}
		// Comparing with the stored state keeps the repeated layout passes of one keyboard opening
		// from reapplying heights.
		if (i != room.showChatListState) {
			room.showChatListState = i;
			if (room.showChatListState == 0) {
				if (room.mRoomBottomView.isInputVisible()) {
					room.mHandler.sendEmptyMessage(ChatRoom.SOFT_KEYBOARD_DISMISS);
				}
				if (room.isChangeChatHeight) {
					room.mPubProcesser.applyItemHeight();
					room.isChangeChatHeight = false;
				}
				if (room.roomOnLivePopupWindow != null && !room.roomOnLivePopupWindow.isShowing()) {
					if (room.roomOnLivePopupWindow.isPending()) {
					}
				}
			} else if (room.showChatListState == 1) {
				if (AppPaths.videoQuality == 0) {
					AppPaths.videoQuality = k;
				}
				// The space left for chat is the long screen side minus 49 dp, the status bar and
				// the keyboard. For example, 1920 - (147 + 72 + 800) = 901 px.
				int m = MeshowUtil.dpToPx(room, 49) + AppPaths.statusBarHeight + k;
				int n = AppPaths.screenLongSide - m;
				// With the keyboard, the height is only ever reduced, never enlarged.
				if (room.mPubProcesser.getItemHeight() > n) {
					room.mPubProcesser.setItemHeight(n);
					room.isChangeChatHeight = true;
				}
			} else {
				int m = MeshowUtil.dpToPx(room, 49) + AppPaths.statusBarHeight + room.emoHeight;
				int n = AppPaths.screenLongSide - m;
				// In the emoji state, the height is set unconditionally.
				room.mPubProcesser.setItemHeight(n);
				room.isChangeChatHeight = true;
			}
		}

	}
}
