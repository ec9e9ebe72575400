package com.galmeto.meshow.dynamic;

import android.annotation.SuppressLint;
import android.media.AudioTrack;
import android.media.MediaCodec;

import java.util.Timer;

/**
 * Suppresses lint's API-level warning for MediaCodec.
 */
@SuppressLint("NewApi")
public final class RadioStreamPlayer {
	
	protected MediaCodec codec;

	protected AudioTrack audioTrack;
	/**
	 * Current buffer index.
	 */
	protected int bufIndex;
	/**
	 * A value that remembers last buffer index.
	 */
	protected int lastInputBufIndex;

	protected Boolean released;

	protected RadioPlayerListener listener;
	/**
	 * Enum {@link com.galmeto.meshow.dynamic.PlayerState PlayerState} is
	 * used to mark current player state.
	 */
	PlayerState state;
	/**
	 * {@link java.util.Timer Timer} for the {@link com.galmeto.meshow.dynamic.BufferCheckTask
	 * BufferCheckTask}.
	 */
	Timer timer;

	BufferCheckTask checkTask;

	PlayerEventHandler eventHandler;

	/**
	 * Cancels the tasks and releases the audio track.
	 */
	public final void stop() {
		// Tasks are cancelled first so BufferCheckTask stops touching player state during
		// teardown.
		cancelTasks();
		Boolean dec=false;
		if (codec != null) {
			if (dec) {
				codec.stop();
				codec.release();
				codec = null;
			}
		}
		if (audioTrack != null) {
			// Queued audio is discarded before release. Nulling the field lets stop() run again
			// without touching the old track.
			audioTrack.flush();
			audioTrack.release();
			audioTrack = null;
		}
	}

	/**
	 * Marks the player as released and cancels the timer and the check task.
	 */
	public final void cancelTasks() {
		// Marked released even when no timer was ever started.
		released=true;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (checkTask != null) {
			checkTask.cancel();
			checkTask = null;
		}
	}
}
