/*
 * Listener that initViews attaches to the mic button. It switches the player's camera when a
 * player exists, and in every case clears videoOn, which decides the camera icon on the next
 * initViews.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;
import android.view.View.OnClickListener;

import com.galmeto.video.error.VideoException;

final class VideoToggleListener implements OnClickListener {
    final RoomVideoChatMode controller;

    VideoToggleListener(RoomVideoChatMode controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (controller.videoPlayer != null) {
            controller.videoPlayer.switchCamera();
        }
        controller.videoOn = false;
    }
}
