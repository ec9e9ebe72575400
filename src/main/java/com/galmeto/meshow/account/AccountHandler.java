/*
 * Turns messages on the LoginHelper's looper into LoginHelper calls on that looper's thread: what
 * 2 runs postGuest, 1 runs loginQq and 3 runs logoutQq, while any other code is ignored.
 */
package com.galmeto.meshow.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AccountHandler extends Handler {
    final LoginHelper manager;

    AccountHandler(LoginHelper loginHelper, Looper looper) {
        super(looper);
        this.manager = loginHelper;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                this.manager.postGuest();
                break;
            case 1:
                manager.loginQq();
                break;
            case 3:
                manager.logoutQq();
        }
    }
}
