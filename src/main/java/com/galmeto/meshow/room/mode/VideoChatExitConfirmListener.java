/*
 * Confirm-button listener for the exit dialog. It dismisses the dialog and then calls the
 * controller's callback if one is set. With a null dialog it does neither.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

final class VideoChatExitConfirmListener implements android.content.DialogInterface.OnClickListener {
    final RoomVideoChatMode controller;

    VideoChatExitConfirmListener(RoomVideoChatMode controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (null != dialog) {
            dialog.dismiss();
            if (null != controller.callback) {
                controller.callback.onConfirm();
            }
        }
    }
}
