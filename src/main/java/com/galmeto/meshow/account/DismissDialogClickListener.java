package com.galmeto.meshow.account;

import android.view.View;

/**
 * Only dismisses the error dialog; the activity stays open.
 */
final class DismissDialogClickListener implements View.OnClickListener {
    final PhoneRegisterVerify verify;

    DismissDialogClickListener(PhoneRegisterVerify paramPhoneRegisterVerify) {
        this.verify = paramPhoneRegisterVerify;
    }

    @Override
    public final void onClick(View paramView) {
        this.verify.mRegisterErrorDialog.dismiss();
    }
}
