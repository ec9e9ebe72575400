/*
 * Timer task that lowers the verify screen's miLeftTime by one on each run and reports the result
 * to mHandler. At zero it sends the cancel message; otherwise it sends an update carrying the new
 * count as text. The UI changes happen on the handler's thread, not the timer's.
 */
package com.galmeto.meshow.account;

import android.os.Message;

import java.util.TimerTask;

final class VerifyCountdownTask extends TimerTask {
    final PhoneRegisterVerify verify;

    VerifyCountdownTask(PhoneRegisterVerify verify) {
        this.verify = verify;
    }

    @Override
    public final void run() {
        // For example, starting from 3, successive runs send "2", then "1", then the cancel
        // message.
        verify.miLeftTime = (verify.miLeftTime - 1);
        if (this.verify.miLeftTime == 0) {
            this.verify.mHandler.sendEmptyMessage(PhoneRegisterVerify.CANCEL_COUNT_MESSAGE);
        } else {
            Message message = this.verify.mHandler.obtainMessage();
            if (message != null) {
                message.what = PhoneRegisterVerify.UPDATE_COUNT_MESSAGE;
                message.obj = ("" + this.verify.miLeftTime);
                this.verify.mHandler.sendMessage(message);
            }
        }
    }
}
