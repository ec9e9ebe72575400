/*
 * Positive-button handler for the pay confirmation built by RoomUtil.showConfirmDialog. It turns
 * off UserManager's pay-confirm flag before it runs the optional callback's onConfirm, then
 * dismisses the dialog when one is given.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.ConfirmCallback;

final class ConfirmCallbackListener implements DialogInterface.OnClickListener {

	final ConfirmCallback callback;

	ConfirmCallbackListener(ConfirmCallback callback) {
		this.callback = callback;
	}
	public final void onClick(DialogInterface dialog, int which) {
		UserManager.getInstance().setShowPayConfirm(false);
		if (callback != null) {
			callback.onConfirm();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
