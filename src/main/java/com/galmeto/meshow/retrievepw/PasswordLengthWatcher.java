/*
 * Limits the new-password field of ResetPassWordActivity to 16 characters and enables the submit
 * button only for lengths 6 to 16. onTextChanged keeps the current text, and afterTextChanged acts
 * on its length, using the field's cursor position to cut an extra character.
 */
package com.galmeto.meshow.retrievepw;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordLengthWatcher implements TextWatcher {
	final ResetPassWordActivity activity;
	private int selectionStart;
    private int selectionEnd;
    private CharSequence lastText;
	PasswordLengthWatcher(ResetPassWordActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        selectionStart = activity.resetPwEdit.getSelectionStart();
        selectionEnd = activity.resetPwEdit.getSelectionEnd();
        // Example: a 17th character typed at the end leaves the cursor at 17, so delete(16, 17)
        // removes it before the text is set back. The button is not touched, since the
        // 16-character text had already enabled it.
        if (lastText != null && lastText.length() > 0) {
            if (lastText.length() > 16) {
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                activity.resetPwEdit.setEditableText(s);
                activity.resetPwEdit.setCursorPosition(tempSelection);
            } else if (lastText.length() < 6) {
            	activity.submitBtn.setEnabled(false);
            } else {
            	activity.submitBtn.setEnabled(true);
            }

        } else if (lastText != null && lastText.length() == 0) {
        	activity.submitBtn.setEnabled(false);
        }

    }
}
