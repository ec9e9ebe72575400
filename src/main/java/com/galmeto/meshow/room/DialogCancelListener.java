package com.galmeto.meshow.room;

import android.content.DialogInterface;

/** Cancel of the HD room's leave dialog: the panels hide again later. */
final class DialogCancelListener implements DialogInterface.OnClickListener {
    private final RoomHdTopBarManager panel;

    DialogCancelListener(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        panel.restartHideTimer();
    }
}
