/*
 * Click handler that toggles the video control bar between visible and gone, does nothing while
 * the loading bar is shown, and restarts a 3000 ms auto-hide with message 22.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.util.LogUtil;

final class ControlsToggleListener implements View.OnClickListener {
	final VideoPlayView videoView;

	ControlsToggleListener(VideoPlayView videoView)
	{
		this.videoView = videoView;
	}

	public final void onClick(View view)
	{
		if (this.videoView.loadingBar.getVisibility() != View.VISIBLE)
		{
			// Cancels any pending hide first, so the 3000 ms count restarts from this click and
			// not from an earlier one.
			if ((this.videoView.messageHandler != null) && (this.videoView.messageHandler.hasMessages(22)))
				this.videoView.messageHandler.removeMessages(22);
			if (this.videoView.controlView.getVisibility() != View.VISIBLE)
				this.videoView.controlView.setVisibility(View.VISIBLE);
			else
				this.videoView.controlView.setVisibility(View.GONE);
			LogUtil.logInfo("VIDEO", this.videoView.progressBar.toString() + ":" + this.videoView.timeText.toString());
			if ((!this.videoView.isTracking) && (this.videoView.messageHandler != null))
				this.videoView.messageHandler.sendEmptyMessageDelayed(22, 3000L);
		}
	}
}
