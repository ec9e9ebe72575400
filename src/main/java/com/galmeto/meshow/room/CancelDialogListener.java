/*
 * Handles a dialog button click by dismissing the dialog; a null dialog is ignored. Unlike
 * ConfirmDialogListener, it posts no camera event to the video player.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.room.videoplayer.VideoStreamer;

/**
 * 取消弹出框监听器<br>
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    final RoomHdTopBarManager panel;

    CancelDialogListener(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
            if (panel.videoPlayer != null) {
                VideoStreamer player = panel.videoPlayer;
            }
        }
    }
}
