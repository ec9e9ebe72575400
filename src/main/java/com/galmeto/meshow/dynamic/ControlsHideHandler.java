/*
 * Handler that hides the video control bar: message codes 22 and 23 each start the fadeOut
 * animation on it and set it GONE, and any other code is ignored.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;


final class ControlsHideHandler extends Handler {
	final VideoPlayView videoView;

	ControlsHideHandler(VideoPlayView videoView)
	{
		this.videoView = videoView;
	}

	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// Both codes act the same, but having two lets removeMessages cancel a pending 22
			// without touching a pending 23, and the reverse.
			case 22:
			{
				Animation hideAnimation = AnimationUtils.loadAnimation(this.videoView.context, R.anim.fadeOut);
				this.videoView.controlView.startAnimation(hideAnimation);
				this.videoView.controlView.setVisibility(View.GONE);
				break;
			}
			case 23:
			{
				Animation hideAnimation = AnimationUtils.loadAnimation(this.videoView.context, R.anim.fadeOut);
				this.videoView.controlView.startAnimation(hideAnimation);
				this.videoView.controlView.setVisibility(View.GONE);
				break;
			}
			default:
				break;
		}
	}
}
