package com.galmeto.meshow.room;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * Runnable posted 300 ms after the change-password dialog is shown. It toggles the soft keyboard
 * so typing can start at once.
 */
final class ChatRoomPasswordShowKeyboardRunnable implements Runnable {

	final ChatRoomEditMenuClickListener parent;

	ChatRoomPasswordShowKeyboardRunnable(ChatRoomEditMenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		MeshowUtil.toggleKeyboard(parent.room);
	}
}
