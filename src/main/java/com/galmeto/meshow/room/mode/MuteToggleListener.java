package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.DrawableRes;

final class MuteToggleListener implements View.OnClickListener {
    final VideoChatPanel owner;

    MuteToggleListener(VideoChatPanel panel) {
        owner = panel;
    }

    @Override
    public final void onClick(View v) {
        if (owner.videoPlayer != null && !owner.stopped) {
            owner.videoMuted = !owner.videoMuted;
            owner.muteButton.setImageResource(owner.videoMuted ? DrawableRes.mute_on : DrawableRes.mute_off);
        }
    }
}
