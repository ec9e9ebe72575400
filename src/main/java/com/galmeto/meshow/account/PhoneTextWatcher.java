/*
 * Enables UserRegister's next button only when the phone field holds exactly 11 characters,
 * checked after each edit.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneTextWatcher implements TextWatcher {
    final UserRegister register;

    PhoneTextWatcher(UserRegister userRegister) {
        register = userRegister;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        // Example: 10 or 12 characters both disable the button; only 11 enables it.
        if (s.length() == 11) {
            register.mNextButton.setEnabled(true);
        } else {
            register.mNextButton.setEnabled(false);
        }
    }
}
