/*
 * Periodic check run by uploadTimer that sends pending rows when the app is idle, and otherwise
 * starts retryTimer, which runs retryTask at once and then every 2000 ms.
 */
package com.galmeto.statistics;

import java.util.Timer;
import java.util.TimerTask;

final class IdleSendTask extends TimerTask {
	final StatService statService;
	
	IdleSendTask(StatService service) {
		super();
		this.statService = service;
	}

	public final void run() {
		// A live retryTimer means a retry schedule is already running, so this run adds no second
		// one.
		if (this.statService.retryTimer != null) {
			return;
		}
		if (this.statService.dbHelper == null) {
			return;
		}
		int sqCount = this.statService.dbHelper.getCount();
		StatLogger.debug("sqCount", "===============>>sqCount" + sqCount);
		if (sqCount <= 0) {
			return;
		}
		if (this.statService.idleChecker == null) {
			return;
		}
		StatLogger.debug("mStatIdle.isIdle()", "===============>>mStatIdle.isIdle()" + this.statService.idleChecker.isIdle());
		boolean isIdle = this.statService.idleChecker.isIdle();
		if (isIdle == true) {
			this.statService.sendPending();
		} else {
			this.statService.retryTimer = new Timer();
			this.statService.retryTimer.schedule(this.statService.retryTask, 0, 2000);
		}
	}
}
