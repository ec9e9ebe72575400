/*
 * Applies the configuration reply. A reply of "1" turns recording on and starts the timers; any
 * other reply turns it off and stamps request_time with the current time, so fetchStatConfig waits
 * seven more days.
 */
package com.galmeto.statistics;

import android.content.SharedPreferences;

import java.util.Date;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

final class TimerUploadCallback implements com.net.HttpCallback {
	final StatService statService;
	
	TimerUploadCallback(StatService service) {
		super();
		this.statService = service;
	}
	
	@Override
	public final void onResult(String text) {
		StatLogger.info("StatService", "timer data uploaded.=" + text);
		if (!text.equalsIgnoreCase("1")) {
			this.statService.enabled = false;
			SharedPreferences.Editor editor = this.statService.prefs.edit();
			Date date = new Date();
			long current = date.getTime();
			editor.putLong("request_time", current);
			editor.commit();
		} else {
			this.statService.enabled = true;
			if (this.statService.statQueue == null) {
				this.statService.statQueue = new LinkedBlockingQueue();
			}
			// Resetting request_time to 0 makes the next init fetch the configuration again.
			this.statService.prefs.edit().putLong("request_time", 0L).commit();
			if ((this.statService.uploadTimer == null) && (this.statService.idleSendTask != null)) {
				this.statService.uploadTimer = new Timer();
				// IdleSendTask first runs after 5 s, then every 300000 ms (five minutes); a
				// non-null timer means one is already running.
				this.statService.uploadTimer.schedule(this.statService.idleSendTask, 5000L, 300000L);
			}
			if ((this.statService.queueTimer == null) && (this.statService.flushTask != null)) {
				this.statService.queueTimer = new Timer();
				// The queue is flushed into the database after 5 s, then every 60000 ms.
				this.statService.queueTimer.schedule(this.statService.flushTask, 5000L, 60000L);
			}
		}
	}
}
