package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class PlayToggleListener implements View.OnClickListener {
    final RoomPhotoPreView preview;

    PlayToggleListener(RoomPhotoPreView preview) {
        this.preview = preview;
    }

    @Override
    public final void onClick(View v) {
        if (preview.onclickPlayBtn) {
            // playAudio prepares the player again (also after onPause stopped it), so the saved
            // position is sought once it plays.
            preview.playAudio();
            if (preview.position > 0) {
                preview.mediaPlayer.seekTo(preview.position);
                preview.position = 0;
            }
            preview.onclickPlayBtn = false;
            preview.playAudioStart.setBackgroundResource(R.drawable.audio_playing_bg);
            preview.durationPlay.setVisibility(View.GONE);
            return;
        }
        // A tap while playing saves the position, pauses playback and shows the total duration. A
        // tap in any other state does nothing.
        if (preview.mediaPlayer.isPlaying()) {
            preview.onclickPlayBtn = true;
            preview.position = preview.mediaPlayer.getCurrentPosition();
            preview.mediaPlayer.pause();
            preview.playAudioStart.setBackgroundResource(R.drawable.audio_play_bg);
            preview.durationPlay.setText(MeshowUtil.formatSecondsToMinute(preview.duration));
            preview.durationPlay.setVisibility(View.VISIBLE);
        }
    }
}
