/*
 * Receives playback callbacks and keeps the top item's duration label showing the time remaining;
 * only the progress and stop callbacks update it, and the others do nothing.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.util.MeshowUtil;

final class PlaybackListener implements PlaybackCallback {
	final MessageDetailedImage activity;
	PlaybackListener(MessageDetailedImage activity){
		this.activity = activity;
	}
	@Override
	public final void onReset() {
		
	}

	@Override
	public final void onPause() {
		
	}

	@Override
	public final void onResume() {
		
	}

	@Override
	public final void onProgress(int progress, int duration) {
		// The remainder is divided by 1000 with integer division, and any remainder of 1000 or
		// less shows as 1 so the label never reaches 0; for example, duration 65000 and progress
		// 20000 give 45.
		if( (duration - progress <= 1000)){
			activity.topItem.durationText.setText(MeshowUtil.formatSecondsToMinute(1));
		}else{
			activity.topItem.durationText.setText(MeshowUtil.formatSecondsToMinute((duration-progress)/1000));
		}
	}

	@Override
	public final void onPrepare() {
		
	}

	@Override
	public final void onStop() {
		// getDuration() is passed as is, without the division by 1000 that onProgress
		// applies.
		activity.topItem.durationText.setText(MeshowUtil.formatSecondsToMinute(activity.userDynamic.getDuration()));
	}
}
