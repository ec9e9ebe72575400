package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.DrawableRes;

/**
 * The icon shows the next available action: play while paused, pause while playing.
 */
final class MediaPlayClickListener implements View.OnClickListener{
	final MessageDetailedImage activity;
	MediaPlayClickListener(MessageDetailedImage activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		 if (activity.audioPlayer.isPlaying()) {
			activity.mediaPlayStatus.setImageResource(DrawableRes.play);
			activity.audioPlayer.togglePause();
        } else {
        	activity.mediaPlayStatus.setImageResource(DrawableRes.pause);
        	// A paused player resumes through togglePause; otherwise play starts it again.
        	if(activity.audioPlayer.isPaused()){
        		activity.audioPlayer.togglePause();
        	}else{
        		activity.audioPlayer.play();
        	}
        }
	}
}
