/*
 * Timer task that moves StatService's queued records into the database once its helper exists.
 */
package com.galmeto.statistics;

import java.util.TimerTask;

final class FlushQueueTask extends TimerTask {
	final StatService statService;
	
	FlushQueueTask(StatService service) {
		super();
		this.statService = service;
	}

	public final void run() {
		if (this.statService.dbHelper != null){
			this.statService.flushQueue();
		}		
	}

}
