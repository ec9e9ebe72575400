package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

/**
 * Cancelling the dialog triggers no further action.
 */
final class CancelDialogListener implements DialogInterface.OnCancelListener {
    final UserDynamicList activity;

    CancelDialogListener(UserDynamicList userdynamiclist) {
        activity = userdynamiclist;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
