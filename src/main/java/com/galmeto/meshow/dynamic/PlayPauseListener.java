/*
 * Click handler that toggles playback on the surface, stores the returned flag in isTracking and,
 * when that flag is false, restarts the 3000 ms auto-hide message 22.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

final class PlayPauseListener implements View.OnClickListener {
	final VideoPlayView videoView;

	PlayPauseListener(VideoPlayView videoView)
	{
		this.videoView = videoView;
	}

	public final void onClick(View view)
	{
		this.videoView.isTracking = this.videoView.surface.togglePlay();
		if ((!this.videoView.isTracking) && (this.videoView.messageHandler != null))
		{
			if ((this.videoView.messageHandler != null) && (this.videoView.messageHandler.hasMessages(22)))
				this.videoView.messageHandler.removeMessages(22);
			this.videoView.messageHandler.sendEmptyMessageDelayed(22, 3000L);
		}
	}
}
