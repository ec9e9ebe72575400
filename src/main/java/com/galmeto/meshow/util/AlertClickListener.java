package com.galmeto.meshow.util;

import android.content.DialogInterface;

final class AlertClickListener implements DialogInterface.OnClickListener {

	final AlertDialogHelper owner;

	AlertClickListener(AlertDialogHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Closes the dialog built by the last show call.
		owner.dialog.dismiss();
	}
}
