/*
 * Negative-button handler of the video dialog built by TopBarMessageHandler. It dismisses the
 * dialog and posts a camera event to the top bar's video player if one is set.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final RoomTopBar topBar;

    ExitDialogListener(RoomTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
            if (topBar.videoPlayer != null) {
                topBar.videoPlayer.postCameraEvent();
            }
        }
    }
}
