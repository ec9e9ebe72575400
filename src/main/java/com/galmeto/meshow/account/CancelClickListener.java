/*
 * Handles the cancel button of the verify screen: it hides the keyboard for the code field,
 * returns RESULT_CANCELED to the caller and then finishes the screen.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class CancelClickListener implements View.OnClickListener {
    final PhoneRegisterVerify verify;

    CancelClickListener(PhoneRegisterVerify verify) {
        this.verify = verify;
    }

    @Override
    public final void onClick(View view) {
        MeshowUtil.hideKeyboard(this.verify, this.verify.mVerifyCodeEditText);
        this.verify.setResult(Activity.RESULT_CANCELED);
        this.verify.finish();
    }
}
