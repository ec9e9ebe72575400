/*
 * Caps the old-password field at 16 characters and enables ResetPassword's mRightText only while
 * both password fields hold 6 to 16 characters. onTextChanged keeps the latest text, and
 * afterTextChanged trims with it before rechecking both fields.
 */
package com.galmeto.meshow.main.more;

import android.text.Editable;
import android.text.TextWatcher;

final class OldPasswordWatcher implements TextWatcher {
	final ResetPassword activity;

	OldPasswordWatcher(ResetPassword activity) {this.activity = activity;}

	private CharSequence lastText;

	private int selectionStart, selectionEnd;

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		lastText = s;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// 判断 edittext 输入数量
		selectionStart = activity.oldPwdEdit.getSelectionStart();
		selectionEnd = activity.oldPwdEdit.getSelectionEnd();
		if ((lastText != null) && (lastText.length() > 0)) {
			if (lastText.length() > 16) {
				// Removes the character just before the cursor, so typing a 17th character at the
				// end, with the cursor at 17, deletes the range from 16 to 17.
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				activity.oldPwdEdit.setEditableText(s);
				activity.oldPwdEdit.setCursorPosition(tempSelection);
			}
		}

		// Both fields are checked, so a 10-character old password still leaves the button off
		// while the new one has 17 characters.
		if ((activity.newPwdEdit.getText().toString().length() < 6) ||
				(activity.oldPwdEdit.getText().toString().length() < 6) ||
				(activity.newPwdEdit.getText().toString().length() > 16) ||
				(activity.oldPwdEdit.getText().toString().length() > 16)) {
			activity.mRightText.setEnabled(false);
		} else {
			activity.mRightText.setEnabled(true);
		}
	}
}
