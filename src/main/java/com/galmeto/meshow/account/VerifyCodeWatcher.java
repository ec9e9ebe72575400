package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables Next only when the code is exactly 6 characters long. Both 5 and 7 characters disable
 * it.
 */
final class VerifyCodeWatcher implements TextWatcher {
    final PhoneRegisterVerify verify;

    VerifyCodeWatcher(PhoneRegisterVerify paramPhoneRegisterVerify) {
        this.verify = paramPhoneRegisterVerify;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
        if (paramEditable.length() == 6)
            this.verify.mNextButton.setEnabled(true);
        else
            this.verify.mNextButton.setEnabled(false);
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }
}
