/*
 * Deferred launch for GiftDialogOkListener. On a true result it starts the owner's intent, waiting
 * for a result when the owner's request code is non-zero; on false it does nothing.
 */
package com.galmeto.meshow.room;

import android.app.Activity;

import com.galmeto.meshow.room.mode.ResultCallback;

final class GiftStopLiveCallback implements ResultCallback {
	final GiftDialogOkListener owner;

	GiftStopLiveCallback(GiftDialogOkListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(boolean isBasePage) {
		if (isBasePage) {
			if (owner.requestCode != 0) {
				((Activity) owner.context).startActivityForResult(owner.intent,
						owner.requestCode);
			} else {
				owner.context.startActivity(owner.intent);
			}
		}
	}
}
