package com.galmeto.statistics;

import java.util.TimerTask;

/**
 * Started every 2000 ms by IdleSendTask while the app was busy: sends the stored records once the
 * app is idle. HttpSendCallback cancels the retry timer when the send ends.
 */
final class RetrySendTask extends TimerTask {
	final StatService statService;

	RetrySendTask(StatService service) {
		this.statService = service;
	}

	@Override
	public final void run() {
		if (statService.idleChecker != null && statService.idleChecker.isIdle()) {
			statService.sendPending();
		}
	}
}
