/*
 * View click handler that only dismisses the dialog it was built with, so that dialog must not be
 * null.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
	final Dialog dialog;

	CloseDialogClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
