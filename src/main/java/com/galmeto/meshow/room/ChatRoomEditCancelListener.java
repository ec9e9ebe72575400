package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Cancel button of the rename dialog. It only dismisses the dialog, and the rename dismiss
 * listener then restores the soft-input mode.
 */
final class ChatRoomEditCancelListener implements DialogInterface.OnClickListener {
	
	final ChatRoomEditMenuClickListener parent;

	ChatRoomEditCancelListener(ChatRoomEditMenuClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
