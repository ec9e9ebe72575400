/*
 * For each message carrying a non-null task, calls the queue's prepare on this handler's thread,
 * printing and swallowing any exception.
 */
package com.galmeto.meshow.util;

import android.os.Handler;
import android.os.Message;

final class TaskQueueHandler extends Handler {
	final AsyncTaskQueue queue;
	
	TaskQueueHandler(AsyncTaskQueue queue) {
		this.queue = queue;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg.obj != null) {
			try {
				queue.prepare();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
