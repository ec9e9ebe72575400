/*
 * Shows UserRegister's password-clear button only while the password field has focus and is not
 * empty; losing focus always hides it.
 */
package com.galmeto.meshow.account;

import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    final UserRegister register;

    PasswordFocusListener(UserRegister userRegister) {
        register = userRegister;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Text entered before focus arrived is checked here, so an already filled field shows
            // the button at once.
            if (register.mPasswordEditText.getText().length() > 0) {
                register.mDeletePassWordButton.setVisibility(View.VISIBLE);
            } else {
                register.mDeletePassWordButton.setVisibility(View.GONE);
            }
        } else {
            register.mDeletePassWordButton.setVisibility(View.GONE);
        }
    }
}
