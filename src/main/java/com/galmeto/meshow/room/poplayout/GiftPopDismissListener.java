/*
 * When the gift dialog is dismissed, resets the panel's selection and then, if a callback is
 * registered, notifies it that stock is insufficient.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.DialogInterface;

final class GiftPopDismissListener implements android.content.DialogInterface.OnDismissListener {
	final RoomGiftPop owner;

	GiftPopDismissListener(RoomGiftPop pop) {
		owner = pop;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.resetSelection();
		if (owner.callback != null) {
			owner.callback.StockGiftInsufficient();
		}
	}
}
