package com.galmeto.meshow.account;

import android.view.View;

/**
 * Delegates the Next button to the activity's nextButtonClick.
 */
final class NextClickListener implements View.OnClickListener {
    final PhoneRegisterVerify verify;

    NextClickListener(PhoneRegisterVerify paramPhoneRegisterVerify) {
        this.verify = paramPhoneRegisterVerify;
    }

    @Override
    public final void onClick(View paramView) {
        verify.nextButtonClick();
    }
}
