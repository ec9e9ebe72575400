/*
 * Negative-button listener for the new-post dialogs that only closes the dialog, leaving the
 * screen and its content untouched.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final UserDynamicNew activity;

    DismissDialogListener(UserDynamicNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
