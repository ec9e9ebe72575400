/*
 * On a dialog button click, dismisses the owner's dialog first and then finishes the owner's
 * context, cast to an Activity.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

    final SmsSender owner;

    ExitDialogListener(SmsSender owner) {

        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        owner.dialog.dismiss();
        ((Activity) owner.context).finish();
    }


}
