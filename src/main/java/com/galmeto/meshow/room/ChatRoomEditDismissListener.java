/*
 * Restores ADJUST_RESIZE when the rename dialog closes. This undoes the ADJUST_PAN that the edit
 * menu set before showing the dialog, so the room layout resizes for the keyboard again.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;
import android.view.WindowManager;

final class ChatRoomEditDismissListener implements DialogInterface.OnDismissListener {
	
	final ChatRoomEditMenuClickListener parent;

	ChatRoomEditDismissListener(ChatRoomEditMenuClickListener parent){
		this.parent = parent;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		parent.room.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
}
