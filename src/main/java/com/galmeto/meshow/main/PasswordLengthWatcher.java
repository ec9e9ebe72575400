/*
 * Keeps the dialog's next button enabled only while the password is 6 to 16 characters long, both
 * ends included, and rechecks this after every edit.
 */
package com.galmeto.meshow.main;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordLengthWatcher implements TextWatcher {
	final PasswordSetDialog passwordDialog;

	PasswordLengthWatcher(PasswordSetDialog passwordDialog) {
		this.passwordDialog = passwordDialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field, not s. Example: 5 characters disables the button, 6 or 16 enable it,
		// and 17 disables it.
		if (passwordDialog.passwordEdit.getText().length() < 6) {
			passwordDialog.nextButton.setEnabled(false);
		} else if (passwordDialog.passwordEdit.getText().length() > 16) {
			passwordDialog.nextButton.setEnabled(false);
		} else {
			passwordDialog.nextButton.setEnabled(true);
		}
	}

	/**
	 * Required by TextWatcher; both this hook and onTextChanged do nothing.
	 */
	@Override
	public void beforeTextChanged(CharSequence s,
								  int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start,
							  int before, int count) {
	}
}
