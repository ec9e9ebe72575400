/*
 * Handles the close button of PasswordSetDialog: it dismisses the dialog, then notifies the
 * registered callback if one was set.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
	final PasswordSetDialog passwordDialog;

	CloseDialogListener(PasswordSetDialog passwordDialog) {
		this.passwordDialog = passwordDialog;
	}

	@Override
	public void onClick(View view) {
		passwordDialog.dismissDialog();
		if (passwordDialog.callback != null) {
			passwordDialog.callback.onPasswordSet();
		}
	}
}
