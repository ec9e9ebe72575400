/*
 * Handles the positive button of the panel's confirm dialog. It dismisses the dialog, clears the
 * panel's reference, reports true and then shows the room's top bar.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

import com.galmeto.meshow.room.ChatRoom;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final VideoChatPanel owner;
    final ResultCallback callback;

    ConfirmDialogListener(VideoChatPanel panel, ResultCallback cb) {
        owner = panel;
        callback = cb;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.confirmDialogBuilder = null;
        if (callback != null) {
            callback.onResult(true);
        }
        // The top bar is shown after the callback has run, and only when the panel's context is a
        // ChatRoom.
        if (owner.context instanceof ChatRoom) {
            ((ChatRoom) owner.context).getRoomTopBarManager().showBar();
        }
    }
}
