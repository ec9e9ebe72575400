/*
 * A dialog button listener that only dismisses its dialog. The end-live dialog uses it for its
 * cancel button.
 */
package com.galmeto.meshow.room.chat.one;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final OTOChatRoom room;

	DismissDialogListener(OTOChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
