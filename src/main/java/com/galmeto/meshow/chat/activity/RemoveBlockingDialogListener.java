/*
 * Confirm-button handler that removes the block through the activity, then notifies the optional
 * callback, and finally dismisses the dialog.
 */
package com.galmeto.meshow.chat.activity;

import android.content.DialogInterface;

final class RemoveBlockingDialogListener implements DialogInterface.OnClickListener {
	final MessageActivity activity;
	final SendTipCallback callback;

	RemoveBlockingDialogListener(MessageActivity activity, SendTipCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.removeBlocking();

		// With a null callback, only the unblocking and the dismiss take place.
		if (callback != null) {
			callback.onBlockingRemoved();
		}
		dialog.dismiss();
	}
}
