/*
 * Forwards the dialog's dismiss event to the owner's onDismissListener. That field is read at
 * dismiss time, so a listener set after creation is still used; a null listener is skipped.
 */
package com.galmeto.meshow.widget;

import android.content.DialogInterface;

final class PopupDismissListener implements android.content.DialogInterface.OnDismissListener {
	
	final ActionSheetDialog owner;
	
	PopupDismissListener(ActionSheetDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (this.owner.onDismissListener != null) this.owner.onDismissListener.onDismiss(dialog);
	}

}
