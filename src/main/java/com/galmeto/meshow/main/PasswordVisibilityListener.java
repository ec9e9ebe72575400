/*
 * Switches the password field between masked and visible text on each tap of the show-password
 * button. It swaps the button's background to match, then puts the cursor at the end.
 */
package com.galmeto.meshow.main;

import android.text.InputType;
import android.view.View;

import com.galmeto.talk.R;

final class PasswordVisibilityListener implements View.OnClickListener {
	final PasswordSetDialog passwordDialog;

	PasswordVisibilityListener(PasswordSetDialog passwordDialog) {
		this.passwordDialog = passwordDialog;
	}

	@Override
	public void onClick(View view) {
		if (passwordDialog.passwordHidden) {
			passwordDialog.passwordHidden = false;
			passwordDialog.showPasswordButton.setBackgroundResource(R.drawable.kk_enroll_hide_btn);
			passwordDialog.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			passwordDialog.passwordHidden = true;
			passwordDialog.showPasswordButton.setBackgroundResource(R.drawable.kk_enroll_show_btn);
			passwordDialog.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Changing the input type can move the cursor, so it is put back after the last character;
		// with 8 characters the selection goes to 8.
		if (passwordDialog.passwordEdit.getText() != null) {
			passwordDialog.passwordEdit.setSelection(passwordDialog.passwordEdit.getText().length());
		}
	}
}
