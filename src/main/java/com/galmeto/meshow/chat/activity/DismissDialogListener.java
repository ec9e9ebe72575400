/*
 * Dialog button handler that dismisses the dialog whose button was clicked, whichever button that
 * was.
 */
package com.galmeto.meshow.chat.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final MessageActivity activity;

	DismissDialogListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
