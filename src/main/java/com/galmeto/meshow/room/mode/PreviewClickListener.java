/*
 * Switches the camera on each tap, then resets the mute flag and icon to unmuted; that reset runs
 * even when no player is bound.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.video.error.VideoException;

final class PreviewClickListener implements View.OnClickListener {
    final VideoChatPanel owner;

    PreviewClickListener(VideoChatPanel panel) {
        owner = panel;
    }

    @Override
    public final void onClick(View v) {
        if (owner.videoPlayer != null) owner.videoPlayer.switchCamera();
        owner.videoMuted = false;
        owner.muteButton.setImageResource(R.drawable.mute_off);
    }
}
