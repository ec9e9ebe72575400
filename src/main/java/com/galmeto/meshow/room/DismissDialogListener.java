/*
 * TopBarMessageHandler attaches this as the positive button of the video dialog. It dismisses the
 * dialog, ignores a null dialog, and sends nothing to the video player.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.room.videoplayer.VideoStreamer;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final RoomTopBar topBar;

    DismissDialogListener(RoomTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
            if (topBar.videoPlayer != null) {
                VideoStreamer player = topBar.videoPlayer;
            }
        }
    }
}
