package com.galmeto.meshow.room;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * Runnable posted 300 ms after the rename dialog is shown. It toggles the soft keyboard so the
 * prefilled name can be edited at once.
 */
final class ChatRoomShowKeyboardRunnable implements Runnable {
	
	final ChatRoomEditMenuClickListener parent;

	ChatRoomShowKeyboardRunnable(ChatRoomEditMenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		MeshowUtil.toggleKeyboard(parent.room);
	}
}
