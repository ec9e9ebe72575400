/*
 * Runs the delete once the user confirms: shows progress, starts the delete, returns the screen to
 * normal mode and then dismisses the dialog.
 */
package com.galmeto.meshow.chat.activity;

import android.content.DialogInterface;

final class ContactDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    final ContactActivity activity;
    
    ContactDeleteConfirmListener(ContactActivity owner) {
        activity = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.showProgress();
        activity.startDelete();
        activity.showNormal();
        dialog.dismiss();
    }
}
