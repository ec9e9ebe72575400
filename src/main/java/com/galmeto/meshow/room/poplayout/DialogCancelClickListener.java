package com.galmeto.meshow.room.poplayout;

import android.content.DialogInterface;

/**
 * Cancel action; it only dismisses the dialog.
 */
final class DialogCancelClickListener implements DialogInterface.OnClickListener {
	final RoomGiftPop owner;

	DialogCancelClickListener(RoomGiftPop roomgiftpop) {
		owner = roomgiftpop;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
