package com.galmeto.meshow.account;

import android.view.View;

/**
 * Empties the code field. The watcher then disables Next because the length is 0.
 */
final class ClearCodeClickListener implements View.OnClickListener {
    final PhoneRegisterVerify verify;

    ClearCodeClickListener(PhoneRegisterVerify paramPhoneRegisterVerify) {
        this.verify = paramPhoneRegisterVerify;
    }

    @Override
    public final void onClick(View paramView) {
        this.verify.mVerifyCodeEditText.setText("");
    }
}
