/*
 * Dialog button handler that only dismisses the dialog it was clicked in and leaves the gift panel
 * untouched.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.DialogInterface;

final class DialogCancelClickListener implements DialogInterface.OnClickListener {
	final RoomGiftPop owner;

	DialogCancelClickListener(RoomGiftPop pop) {
		owner = pop;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
