/*
 * Forwards any click on its view to the verify screen's nextButtonClick.
 */
package com.galmeto.meshow.account;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
    final PhoneRegisterVerify verify;

    NextClickListener(PhoneRegisterVerify verify) {
        this.verify = verify;
    }

    @Override
    public final void onClick(View view) {
        verify.nextButtonClick();
    }
}
