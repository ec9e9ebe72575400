/*
 * Updates one holder's views from player events and records the playback state in the item's retry
 * limit: 1 when preparing, 2 when playing, and 3 when paused, stopped or reset. Each event also
 * posts a what-2 message to the holder's handler, with arg1 11 while preparing and 10 otherwise.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.os.Message;

import com.galmeto.meshow.dynamic.PlaybackCallback;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

final class PlayerCallback implements PlaybackCallback {
	final DynamicItemHolder owner;

	PlayerCallback(DynamicItemHolder owner) {
		this.owner = owner;
	}

	@Override
	public final void onResume() {
		LogUtil.logInfo(DynamicItemHolder.TAG2, "start play");
		owner.arrowView.setImageResource(R.drawable.pauseIcon);
		owner.closeView.startAnimation(owner.rotateAnimation);
		owner.currentItem.setRetryLimit(2);
		Message msg = owner.handler.obtainMessage(2,
				10, 0);
		owner.handler.sendMessage(msg);
	}

	@Override
	public final void onPause() {
		LogUtil.logInfo(DynamicItemHolder.TAG2, "stop play");
		owner.arrowView.setImageResource(R.drawable.playIcon);
		owner.closeView.clearAnimation();
		owner.currentItem.setRetryLimit(3);
		Message msg = owner.handler.obtainMessage(2,
				10, 0);
		owner.handler.sendMessage(msg);
	}

	@Override
	public final void onStop() {
		LogUtil.logInfo(DynamicItemHolder.TAG2, "complet play");
		owner.arrowView.setImageResource(R.drawable.playIcon);
		owner.closeView.clearAnimation();
		owner.currentItem.setRetryLimit(3);
		Message msg = owner.handler.obtainMessage(2,
				10, 0);
		owner.handler.sendMessage(msg);
		// Once playback completes, the full duration replaces the countdown.
		owner.hintView.setText(MeshowUtil.formatSecondsToMinute(owner.currentItem
				.getMediaDuration()));
	}

	@Override
	public final void onPrepare() {
		Message msg = owner.handler.obtainMessage(2,
				11, 0);
		owner.handler.sendMessage(msg);
		owner.currentItem.setRetryLimit(1);
	}

	@Override
	public final void onReset() {
		Message msg = owner.handler.obtainMessage(2,
				10, 0);
		owner.handler.sendMessage(msg);
		owner.currentItem.setRetryLimit(3);
	}

	@Override
	public final void onProgress(int current, int total) {
		// Progress is shown only while the item is marked as playing (retry limit 2).
		if (owner.currentItem.getRetryLimit() != 2) {
			return;
		}
		// Remaining time is in milliseconds and is shown in whole seconds, never below 1. With
		// total 65000 and current 5000 it shows 60 seconds; with 500 ms left it shows 1.
		if (total - current <= 1000) {
			owner.hintView.setText(MeshowUtil.formatSecondsToMinute(1L));
		}else {
			owner.hintView.setText(MeshowUtil.formatSecondsToMinute((long) ((total - current)/1000)));
		}
	}
}
