/*
 * HTTP callback for the request init sends at start; it only logs the server's reply and changes
 * no state.
 */
package com.galmeto.statistics;

final class UploadLogCallback implements com.net.HttpCallback {
	final StatService statService;
	
	UploadLogCallback(StatService service) {
		super();
		this.statService = service;
	}
	
	@Override
	public final void onResult(String text) {
		StatLogger.info("StatService", "timer data uploaded.=" + text);
	}
}
