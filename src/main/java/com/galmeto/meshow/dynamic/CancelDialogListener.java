/*
 * Cancel listener for a dialog of the dynamics list: cancelling takes no action and leaves the
 * list screen as it was.
 */
package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
    final UserDynamicList activity;

    CancelDialogListener(UserDynamicList userDynamicList) {
        activity = userDynamicList;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
