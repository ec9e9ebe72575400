package com.galmeto.meshow.room.record;

import android.os.Message;

import java.util.TimerTask;

// periodic tick of the record button view
final class HeartbeatTask extends TimerTask {

	
	/** recorder button view. */
	final RecordButtonView controller;
	
	HeartbeatTask(RecordButtonView controller){
		this.controller = controller;
	}
	
	@Override
	public final void run() {

		// This runs on the Timer thread, so all view work is posted through the handler.
		++controller.count;
		controller.handler.sendEmptyMessage(1);

		// From tick 26 on, message 2 is sent on every tick while state is 1.
		if ((controller.state == 1) && (controller.count > 25)) {
			controller.handler.sendEmptyMessage(2);
		}
		
		// more than 30 ticks
		if ((controller.count > 30)) {
			// From tick 31 on, message 5 carrying true is sent on every tick.
			Message msg = controller.handler.obtainMessage(5, true);
			controller.handler.sendMessage(msg);
		}
		
		if (controller.count < 5) {
			// Only ticks 1 to 4 send message 9.
			controller.handler.sendEmptyMessage(9);
		}
	}

}
