/*
 * Dismisses the clicked dialog and then, if the room has a video player, asks it to post a camera
 * event. A null dialog skips both steps.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final RoomHdTopBarManager panel;

    ConfirmDialogListener(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
            if (panel.videoPlayer != null) {
                panel.videoPlayer.postCameraEvent();
            }
        }
    }
}
