/*
 * Dialog button handler that tells an optional ConfirmCallback the user cancelled and then
 * dismisses the dialog. RoomUtil.showConfirmDialog attaches it to the negative button.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.util.ConfirmCallback;

final class CancelCallbackListener implements DialogInterface.OnClickListener {

	final ConfirmCallback callback;

	CancelCallbackListener(ConfirmCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (callback != null) {
			callback.onCancel();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
