/*
 * Cleans up after the floating call dialog is dismissed. It removes the dialog's overlay view from
 * the application window and clears CallManager's reference to it.
 */
package com.galmeto.meshow.call;

import android.content.DialogInterface;

import com.galmeto.meshow.util.MeshowUtil;

final class CallDialogDismissListener implements DialogInterface.OnDismissListener {
    final CallManager manager;

    CallDialogDismissListener(CallManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (manager.callDialog != null) {
            MeshowUtil.removeOverlayView(MeshowUtil.getApplication(), manager.callDialog);
            // Clearing the field makes the next overlay request in showCallUi build and attach a
            // new dialog instead of reusing this one.
            manager.callDialog = null;
        }
    }
}
