/*
 * Passes each dismissal of the helper's dialog on to the helper's current dismissListener, or does
 * nothing while that listener is null.
 */
package com.galmeto.meshow.util;

import android.content.DialogInterface;

final class AlertDismissListener implements DialogInterface.OnDismissListener {

	final AlertDialogHelper owner;

	AlertDismissListener(AlertDialogHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (owner.dismissListener != null) {
			owner.dismissListener.onDismiss(dialog);
		}
	}
}
