package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Cancel button of the change-password dialog. It only dismisses the dialog, and the password
 * dismiss listener then restores the ADJUST_RESIZE soft-input mode.
 */
final class ChatRoomPasswordCancelListener implements DialogInterface.OnClickListener {

	final ChatRoomEditMenuClickListener parent;

	ChatRoomPasswordCancelListener(ChatRoomEditMenuClickListener parent) {
	 this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
