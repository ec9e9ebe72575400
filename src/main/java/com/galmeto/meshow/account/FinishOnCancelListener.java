/*
 * When an SmsSender dialog is cancelled, finishes the sender's activity, so the sender's context
 * must be an Activity for the cast to work.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final SmsSender owner;

    FinishOnCancelListener(SmsSender owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ((Activity) this.owner.context).finish();
    }
}
