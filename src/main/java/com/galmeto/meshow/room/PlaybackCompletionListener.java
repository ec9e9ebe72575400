/*
 * When the voice clip finishes playing, resets the play control to idle. The next tap then starts
 * playback again, the play background is restored, and the formatted total duration is shown.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.media.MediaPlayer;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final RoomPhotoPreView preview;

    PlaybackCompletionListener(RoomPhotoPreView preview) {
        this.preview = preview;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // With onclickPlayBtn true, PlayToggleListener treats the next tap as a start rather than
        // a pause.
        preview.onclickPlayBtn = true;
        preview.playAudioStart.setBackgroundResource(R.drawable.audio_play_bg);
        preview.durationPlay.setText(MeshowUtil.formatSecondsToMinute(preview.duration));
        preview.durationPlay.setVisibility(View.VISIBLE);
    }
}
