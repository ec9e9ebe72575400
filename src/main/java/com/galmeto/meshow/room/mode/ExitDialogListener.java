/*
 * Handles the confirm button of an exit dialog. It dismisses the dialog, clears the panel field
 * named by the action number, and finishes the room.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;

import com.galmeto.meshow.room.ChatRoom;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final VideoChatPanel owner;
    final int action;

    ExitDialogListener(VideoChatPanel panel, int action) {
        owner = panel;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Action 2 maps to secondDialog and action 1 to firstDialog; any other value clears
        // neither field, but the room still finishes.
        if (action == 2) {
            owner.secondDialog = null;
        }
        if (action == 1) {
            owner.firstDialog = null;
        }
        ((ChatRoom) owner.context).finish();
    }
}
