/*
 * Listener that initViews attaches to the camera button; it reads the controller's player into a
 * local only while one is set.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;
import android.view.View.OnClickListener;

import com.galmeto.meshow.room.videoplayer.VideoStreamer;

final class VideoPlayerClickListener implements OnClickListener {
    final RoomVideoChatMode controller;

    VideoPlayerClickListener(RoomVideoChatMode controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (controller.videoPlayer != null) {
            VideoStreamer videoPlayer = controller.videoPlayer;
        }
    }
}
