package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps the login button and the password clear button in step with the password field, as
 * LoginAccountWatcher does for the account field. A typed password, like an edited account, is
 * sent instead of the saved token.
 */
final class LoginPasswordWatcher implements TextWatcher {
    final UserLogin login;

    LoginPasswordWatcher(UserLogin login) {
        this.login = login;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int accountLength = login.mAccountEdit.getText().length();
        boolean accountOk = login.loginType == -4 ? accountLength == 11 : accountLength > 0;
        login.loginBtn.setEnabled(accountOk && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
        login.isChange = true;
        if (s.length() > 0 && login.mPwdEdit.hasFocus()) {
            login.deletePwdBtn.setVisibility(View.VISIBLE);
            login.showPasswordBtn.setVisibility(View.GONE);
        } else {
            login.deletePwdBtn.setVisibility(View.GONE);
            if (!login.isCheckedNew || s.length() == 0) login.showPasswordBtn.setVisibility(View.VISIBLE);
        }
    }
}
