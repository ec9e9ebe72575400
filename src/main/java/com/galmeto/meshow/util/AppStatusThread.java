/*
 * Thread that, every three seconds, broadcasts an intent telling whether the service reports the
 * app as foreground; the loop ends only when an exception escapes, such as an interrupt while
 * sleeping.
 */
package com.galmeto.meshow.util;

import android.content.Intent;

final class AppStatusThread extends Thread {
	final AppStatusService service;
	
	AppStatusThread(AppStatusService service) {
		this.service = service;
	}
	
	@SuppressWarnings("static-access")
	@Override
	public final void run() {
		try {
			while ( true ) {
				// Thread.sleep is static and always sleeps the current thread, which the
				// annotation above acknowledges.
				this.sleep(3 * 1000);
				Intent intent = new Intent("com.galmeto.meshow.util.AppStatusBroadscast");
				boolean isForeground = service.isAppOnForeground();
				intent.putExtra("isForeground", isForeground);
				service.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
