/*
 * Click handler that empties the verification code field of its PhoneRegisterVerify screen,
 * whichever view was clicked.
 */
package com.galmeto.meshow.account;

import android.view.View;

final class ClearCodeClickListener implements View.OnClickListener {
    final PhoneRegisterVerify verify;

    ClearCodeClickListener(PhoneRegisterVerify verify) {
        this.verify = verify;
    }

    @Override
    public final void onClick(View view) {
        this.verify.mVerifyCodeEditText.setText("");
    }
}
