package com.galmeto.meshow.dynamic;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayView videoView;

	PlaybackCompletionListener(VideoPlayView videoView)
	{
		this.videoView = videoView;
	}

	public final void onCompletion(MediaPlayer player)
	{
		// At the end of playback the controls reappear (0 is View.VISIBLE), unless the loading bar
		// is showing.
		if (this.videoView.loadingBar.getVisibility() != 0)
			this.videoView.controlView.setVisibility(0);
	}
}
