package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.DialogInterface;

/** Confirm of the HD room's leave dialog: the room closes. */
final class DialogConfirmListener implements DialogInterface.OnClickListener {
    private final RoomHdTopBarManager panel;

    DialogConfirmListener(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((Activity) panel.context).finish();
    }
}
