/*
 * Posts SHOW_TIME_LEFT_UI on each timer tick, so the countdown toast and the final stop run on the
 * handler's thread.
 */
package com.galmeto.meshow.room;

import android.os.Message;

import java.util.TimerTask;

final class TimeLeftTask extends TimerTask {
    final RoomRecorder recorder;
    TimeLeftTask(RoomRecorder recorder) {
		super();
		this.recorder = recorder;
	}
    
	@Override
	public final void run() {
        Message msg = recorder.handler.obtainMessage(RoomRecorder.SHOW_TIME_LEFT_UI);
        recorder.handler.sendMessage(msg);
    }
}
