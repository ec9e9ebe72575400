/*
 * Seek-bar listener that seeks the video surface on user drags and manages hide message 23. Moving
 * or touching the bar cancels a pending hide, and releasing it queues a new one 3000 ms later
 * unless isTracking is set.
 */
package com.galmeto.meshow.dynamic;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VideoPlayView videoView;

	SeekBarListener(VideoPlayView videoView)
	{
		this.videoView = videoView;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Progress set from code also arrives here, but only user drags seek.
		if (fromUser)
			this.videoView.surface.seekTo(progress);
		if ((this.videoView.messageHandler != null) && (this.videoView.messageHandler.hasMessages(23)))
			this.videoView.messageHandler.removeMessages(23);
	}

	public final void onStartTrackingTouch(SeekBar seekBar)
	{
		if ((this.videoView.messageHandler != null) && (this.videoView.messageHandler.hasMessages(23)))
			this.videoView.messageHandler.removeMessages(23);
	}

	public final void onStopTrackingTouch(SeekBar seekBar)
	{
		if (!this.videoView.isTracking)
		{
			if ((this.videoView.messageHandler != null) && (this.videoView.messageHandler.hasMessages(22)))
				this.videoView.messageHandler.removeMessages(23);
			if (this.videoView.messageHandler != null)
				this.videoView.messageHandler.sendEmptyMessageDelayed(23, 3000L);
		}
	}
}
