package com.galmeto.meshow.account;

import android.view.View;

/**
 * Delegates the re-get button to the activity's regetVerifyClick.
 */
final class RegetClickListener implements View.OnClickListener {
    final PhoneRegisterVerify verify;

    RegetClickListener(PhoneRegisterVerify paramPhoneRegisterVerify) {
        this.verify = paramPhoneRegisterVerify;
    }

    @Override
    public final void onClick(View paramView) {
        verify.regetVerifyClick();
    }
}
