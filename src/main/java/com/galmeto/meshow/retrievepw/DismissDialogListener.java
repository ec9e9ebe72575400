/*
 * Dialog button listener whose onClick only closes the dialog it belongs to; the stored activity
 * is never read.
 */
package com.galmeto.meshow.retrievepw;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final VerifyCodeActivity activity;
	
	DismissDialogListener(VerifyCodeActivity verifyCodeActivity) {
		activity = verifyCodeActivity;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
