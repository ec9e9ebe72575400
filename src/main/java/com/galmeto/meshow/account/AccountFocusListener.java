/*
 * Shows UserRegister's account-clear button only while the account field has focus and is not
 * empty; losing focus always hides it.
 */
package com.galmeto.meshow.account;

import android.view.View;

final class AccountFocusListener implements View.OnFocusChangeListener {
    final UserRegister register;

    AccountFocusListener(UserRegister userRegister) {
        register = userRegister;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Text entered before focus arrived is checked here, so an already filled field shows
            // the button at once.
            if (register.mAccountEditText.getText().length() > 0) {
                register.mDeleteAccountButton.setVisibility(View.VISIBLE);
            } else {
                register.mDeleteAccountButton.setVisibility(View.GONE);
            }
        } else {
            register.mDeleteAccountButton.setVisibility(View.GONE);
        }
    }
}
