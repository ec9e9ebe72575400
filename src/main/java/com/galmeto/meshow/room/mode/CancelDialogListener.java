/*
 * Handles the negative button of the panel's confirm dialog. It dismisses the dialog, clears the
 * panel's reference so another can open, and then reports false.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final VideoChatPanel owner;
    final ResultCallback callback;

    CancelDialogListener(VideoChatPanel panel, ResultCallback cb) {
        owner = panel;
        callback = cb;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.confirmDialogBuilder = null;
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
