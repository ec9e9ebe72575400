/*
 * Handles top bar alerts. Message 1 builds a non-cancelable video dialog. Its positive button
 * dismisses it through DismissDialogListener, and its negative button also posts a camera event
 * through ExitDialogListener. Message 17 shows the video notice toast and posts a camera event if
 * a player is set.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.MessageDialogBuilder;

final class TopBarMessageHandler extends Handler {
    final RoomTopBar topBar;

    TopBarMessageHandler(RoomTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                MessageDialogBuilder closeMeshowListener = new MessageDialogBuilder(
                        topBar.viewContext);
                closeMeshowListener.setMessage(R.string.video_dialog_message);
                closeMeshowListener.setPositiveButton(R.string.video_dialog_dismiss,
                        new DismissDialogListener(topBar));
                closeMeshowListener.setNegativeButton(R.string.video_dialog_confirm, new ExitDialogListener(topBar));
                closeMeshowListener.setCancelable(false);
                closeMeshowListener.create().show();
                break;
            // 定时关闭
            case 17:
                MeshowUtil.showToast(topBar.viewContext, R.string.video_notice);
                if (topBar.videoPlayer != null) {
                    topBar.videoPlayer.postCameraEvent();
                }
                break;
            default:
                break;
        }
    }
}
