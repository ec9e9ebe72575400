package com.galmeto.meshow.dynamic;

import android.media.MediaPlayer;
import android.view.View;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayView videoView;

	PlaybackCompletionListener(VideoPlayView videoView)
	{
		this.videoView = videoView;
	}

	public final void onCompletion(MediaPlayer player)
	{
		// At the end of playback the controls reappear, unless the loading bar
		// is showing.
		if (this.videoView.loadingBar.getVisibility() != View.VISIBLE)
			this.videoView.controlView.setVisibility(View.VISIBLE);
	}
}
