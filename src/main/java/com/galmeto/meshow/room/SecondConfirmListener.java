/*
 * Dialog button handler that turns off UserManager's pay-confirm flag, runs the optional
 * callback's onConfirm, then dismisses the dialog when one is given.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.ConfirmCallback;

final class SecondConfirmListener implements DialogInterface.OnClickListener {

	final ConfirmCallback callback;

	SecondConfirmListener(ConfirmCallback callback) {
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
