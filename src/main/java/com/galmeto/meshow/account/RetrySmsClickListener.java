/*
 * Dialog button handler that sends the verification SMS again through the SmsSender that showed
 * the dialog.
 */
package com.galmeto.meshow.account;

import android.content.DialogInterface;

final class RetrySmsClickListener implements DialogInterface.OnClickListener {
    final SmsSender owner;

    RetrySmsClickListener(SmsSender owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.sendVerifySms();
    }
}
