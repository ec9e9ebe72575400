/*
 * Click handler that closes the verify screen's register error dialog and leaves the screen itself
 * open.
 */
package com.galmeto.meshow.account;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final PhoneRegisterVerify verify;

    DismissDialogClickListener(PhoneRegisterVerify verify) {
        this.verify = verify;
    }

    @Override
    public final void onClick(View view) {
        this.verify.mRegisterErrorDialog.dismiss();
    }
}
