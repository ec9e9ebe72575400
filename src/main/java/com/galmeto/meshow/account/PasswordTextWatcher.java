/*
 * Works only in afterTextChanged; the other two callbacks are empty.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Caps the new password at 16 characters and enables Next for 6 to 16 characters.
 */
final class PasswordTextWatcher implements TextWatcher {
    final SetPasswordActivity activity;

    PasswordTextWatcher(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When a 17th character arrives, the character just before the cursor is deleted. That
        // edit runs this method again with 16 characters, and that second pass enables Next.
        if (s.length() > 16) {
            int end = activity.mPwdEdit.getSelectionEnd();
            s.delete(Math.max(end - 1, 0), end);
            return;
        }
        activity.nextButton.setEnabled(s.length() >= 6);
    }
}
