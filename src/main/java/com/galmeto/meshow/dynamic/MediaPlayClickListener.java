/*
 * Play and pause button for the activity's audio player that swaps the status icon to match the
 * state it switches to.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.view.View;


final class MediaPlayClickListener implements View.OnClickListener{
	final MessageDetailedImage activity;
	MediaPlayClickListener(MessageDetailedImage activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		 if (activity.audioPlayer.isPlaying()) {
			activity.mediaPlayStatus.setImageResource(R.drawable.play);
			activity.audioPlayer.togglePause();
        } else {
        	activity.mediaPlayStatus.setImageResource(R.drawable.pause);
        	// A paused player is resumed with togglePause, the same call used to pause it; a
        	// player that is neither playing nor paused is started with play().
        	if(activity.audioPlayer.isPaused()){
        		activity.audioPlayer.togglePause();
        	}else{
        		activity.audioPlayer.play();
        	}
        }
	}
}
