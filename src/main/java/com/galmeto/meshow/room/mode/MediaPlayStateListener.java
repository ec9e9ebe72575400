/*
 * Maps playback callbacks onto an ImageNewsViewHolder's frame animation, play state and handler.
 * Each event sets a play state: 1 while preparing, 2 while playing and 3 otherwise. onPrepare
 * posts message 2 with arg1 11; onResume, onPause and onReset post it with arg1 10.
 */
package com.galmeto.meshow.room.mode;

import android.os.Message;

import com.galmeto.meshow.dynamic.PlaybackCallback;
import com.galmeto.meshow.util.LogUtil;

final class MediaPlayStateListener implements PlaybackCallback {
	final ImageNewsViewHolder player;

	MediaPlayStateListener(ImageNewsViewHolder holder) {
		player = holder;
	}

	@Override
	public final void onResume() {
		LogUtil.logInfo(ImageNewsViewHolder.TAG, "start play");
		if (!this.player.frameAnimation.isRunning()) {
			this.player.frameAnimation.start();
		}
		this.player.animPlayer.setPlayState(2);
		Message msg = this.player.handler.obtainMessage(2, 10, 0);
		this.player.handler.sendMessage(msg);
	}

	@Override
	public final void onPause() {
		LogUtil.logInfo(ImageNewsViewHolder.TAG, "stop play");
		this.player.frameAnimation.stop();
		// After stopping, frame 3 stays on screen as the resting image.
		this.player.frameAnimation.selectDrawable(3);
		this.player.animPlayer.setPlayState(3);
		Message msg = this.player.handler.obtainMessage(2, 10, 0);
		this.player.handler.sendMessage(msg);
	}

	@Override
	public final void onStop() {
		// A finished playback only stops the animation and sets state 3; no message is posted.
		LogUtil.logInfo(ImageNewsViewHolder.TAG, "complet play");
		this.player.frameAnimation.stop();
		this.player.frameAnimation.selectDrawable(3);
		this.player.animPlayer.setPlayState(3);
	}

	@Override
	public final void onPrepare() {
		Message msg = this.player.handler.obtainMessage(2, 11, 0);
		this.player.handler.sendMessage(msg);
		this.player.animPlayer.setPlayState(1);
	}

	@Override
	public final void onReset() {
		Message msg = this.player.handler.obtainMessage(2, 10, 0);
		this.player.handler.sendMessage(msg);
		this.player.animPlayer.setPlayState(3);
	}

	/**
	 * Progress updates are ignored.
	 */
	@Override
	public final void onProgress(int total, int current) {

	}
}
