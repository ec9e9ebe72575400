/*
 * Handles the upload server's reply: a reply of "1" deletes every row issued before the send's
 * lastPostTime, and any reply cancels the retry timer so IdleSendTask may schedule again.
 */
package com.galmeto.statistics;

final class HttpSendCallback implements com.net.HttpCallback {
	final StatService statService;
	
	HttpSendCallback(StatService service) {
		super();
		this.statService = service;
	}
	
	@Override
	public final void onResult(String text) {
		StatLogger.debug("StatService", "Statistics:" + "sendHttpRequest, send end. text=" + text);
		if (text.equalsIgnoreCase("1")) {
			int hasDeleteCount = this.statService.dbHelper.deleteByTime(this.statService.lastPostTime);
			StatLogger.debug("hasDeleteCount", "===============>>hasDeleteCount" + hasDeleteCount);
		}
        if (this.statService.retryTimer != null) {
            this.statService.retryTimer.cancel();
            this.statService.retryTimer = null;
        }
	}
}
