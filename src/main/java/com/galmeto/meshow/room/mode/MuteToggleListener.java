/*
 * Flips the panel's mute flag on each tap and swaps the button icon to match, but only while a
 * player is bound and the session is not stopped.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.view.View;


final class MuteToggleListener implements View.OnClickListener {
    final VideoChatPanel owner;

    MuteToggleListener(VideoChatPanel panel) {
        owner = panel;
    }

    @Override
    public final void onClick(View v) {
        if (owner.videoPlayer != null && !owner.stopped) {
            owner.videoMuted = !owner.videoMuted;
            owner.muteButton.setImageResource(owner.videoMuted ? R.drawable.mute_on : R.drawable.mute_off);
        }
    }
}
