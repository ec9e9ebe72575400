/*
 * Watches the verification code field and enables the verify screen's next button only while the
 * text is exactly 6 characters long; with 5 or 7 characters the button stays disabled.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;

final class VerifyCodeWatcher implements TextWatcher {
    final PhoneRegisterVerify verify;

    VerifyCodeWatcher(PhoneRegisterVerify verify) {
        this.verify = verify;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.length() == 6)
            this.verify.mNextButton.setEnabled(true);
        else
            this.verify.mNextButton.setEnabled(false);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
