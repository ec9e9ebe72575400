/*
 * The end-live dialog's confirm button, which dismisses the dialog and then finishes the room.
 */
package com.galmeto.meshow.room.chat.one;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {

	final OTOChatRoom room;

	ExitConfirmListener(OTOChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		room.finish();
	}

}
