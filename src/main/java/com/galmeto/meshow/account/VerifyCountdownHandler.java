/*
 * Shows countdown ticks from VerifyCountdownTask on the verify screen's reget button.
 * UPDATE_COUNT_MESSAGE carries the seconds left as a String and shows it with the again-text,
 * keeping the button disabled. CANCEL_COUNT_MESSAGE restores the button text, enables the button
 * and cancels the timer.
 */
package com.galmeto.meshow.account;

import android.os.Handler;
import android.os.Message;

import com.galmeto.talk.R;

final class VerifyCountdownHandler extends Handler {
    final PhoneRegisterVerify verify;

    VerifyCountdownHandler(PhoneRegisterVerify verify) {
        this.verify = verify;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // For the cancel message obj is null, and the cast accepts null.
        String secondsLeft = (String) msg.obj;
        switch (msg.what) {
            case PhoneRegisterVerify.CANCEL_COUNT_MESSAGE:
                this.verify.mRegetVerifyBtn.setText(R.string.get_verify_code_ret);
                this.verify.mRegetVerifyBtn.setEnabled(true);
                this.verify.mVerifyTimer.cancel();
                break;
            case PhoneRegisterVerify.UPDATE_COUNT_MESSAGE:
                this.verify.mRegetVerifyBtn.setText(secondsLeft + this.verify.getString(R.string.again_verify_code));
                this.verify.mRegetVerifyBtn.setEnabled(false);
        }
    }
}
