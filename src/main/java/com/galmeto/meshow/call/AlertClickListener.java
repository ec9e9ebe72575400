/*
 * Handles the OK button of the hang-up alert built by ShowAlertTask by dismissing the dialog that
 * was clicked.
 */
package com.galmeto.meshow.call;

import android.content.DialogInterface;

final class AlertClickListener implements DialogInterface.OnClickListener {
    final ShowAlertTask task;

    AlertClickListener(ShowAlertTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null dialog is ignored, so the click then does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
