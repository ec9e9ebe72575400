/*
 * Forwards any click on its view to the verify screen's regetVerifyClick method.
 */
package com.galmeto.meshow.account;

import android.view.View;

final class RegetClickListener implements View.OnClickListener {
    final PhoneRegisterVerify verify;

    RegetClickListener(PhoneRegisterVerify verify) {
        this.verify = verify;
    }

    @Override
    public final void onClick(View view) {
        verify.regetVerifyClick();
    }
}
