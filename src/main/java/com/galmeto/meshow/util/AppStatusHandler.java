/*
 * Dispatches messages on its looper to the receiver: what 1 runs the foreground handler with the
 * stored receiver, what 2 runs the background handler, and any other value is ignored.
 */
package com.galmeto.meshow.util;

import android.os.Handler;
import android.os.Message;

final class AppStatusHandler extends Handler {
	final AppStatusBroadcastReceiver receiver;
	
	AppStatusHandler(AppStatusBroadcastReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			AppStatusBroadcastReceiver.handleForeground(receiver);
			break;
		case 2:
			AppStatusBroadcastReceiver.handleBackground();
			break;
		default:
			break;
		}
	}
}
