/*
 * Handles the negative button of the login-failed dialog built in OtoFragment.onMsg. It clears the
 * stored login state and posts an AppMessage of type 40020006, with zero params and null data, on
 * MessageBus, the same steps LoginDialogDismissListener takes.
 */
package com.galmeto.meshow.main.oto;

import android.content.DialogInterface;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

final class CancelLoginClickListener implements DialogInterface.OnClickListener {
    final OtoFragment fragment;

    CancelLoginClickListener(OtoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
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
