/*
 * Handles dismissal of the login-failed dialog built in OtoFragment.onMsg. It clears the stored
 * login state and posts an AppMessage of type 40020006, with zero params and null data, on
 * MessageBus, the same two steps CancelLoginClickListener takes.
 */
package com.galmeto.meshow.main.oto;

import android.content.DialogInterface;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class LoginDialogDismissListener implements DialogInterface.OnDismissListener {
    final OtoFragment fragment;

    LoginDialogDismissListener(OtoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        UserManager.getInstance().clearLoginState();
        MessageBus
                .getInstance()
                .sendMessage(
                        new AppMessage(
                                40020006,
                                0, 0,
                                null, null, null));
    }
}
