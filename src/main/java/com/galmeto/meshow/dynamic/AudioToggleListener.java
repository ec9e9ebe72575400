/*
 * Toggles the host activity's audio on each click: a playing player is stopped along with its
 * volume animation, otherwise the animation and playback both start.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

final class AudioToggleListener implements View.OnClickListener{
	final MessageDetailedImage activity;
	AudioToggleListener(MessageDetailedImage activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		if (activity.audioPlayer.isPlaying()) {
			activity.audioVolumeDrawable.stop();
			// Frame 0 is selected after stopping so the animation rests on its first frame rather
			// than wherever it halted.
			activity.audioVolumeDrawable.selectDrawable(0);
			activity.audioPlayer.stop();
		} else {
			activity.audioVolumeDrawable.start();
			activity.audioPlayer.play();
		}
	}
}
