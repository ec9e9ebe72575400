/*
 * Runs on the timer thread and just posts MSG_UPDATE_ELAPSED_SECONDS, so the handler, not this
 * thread, raises the count and touches views.
 */
package com.galmeto.meshow.room;

import android.os.Message;

import java.util.TimerTask;

final class ElapsedTimeTask extends TimerTask {
    final RoomRecorder recorder;
    ElapsedTimeTask(RoomRecorder recorder) {
		super();
		this.recorder = recorder;
	}

	@Override
	public final void run() {
        Message msg = recorder.handler.obtainMessage(RoomRecorder.MSG_UPDATE_ELAPSED_SECONDS);
        recorder.handler.sendMessage(msg);
    }
}
