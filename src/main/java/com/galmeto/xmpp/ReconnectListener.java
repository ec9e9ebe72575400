/*
 * On a connection error, pauses the shared send queue. Unless a retry timer already exists or a
 * disconnect was requested, it starts ReconnectTask at once and then every five seconds.
 */
package com.galmeto.xmpp;

import java.util.Timer;

final class ReconnectListener implements ConnectionErrorListener {
	
	final XmppContext context;
	
	ReconnectListener(XmppContext context) {
		this.context = context;
	}

	@Override
	public final void onConnectionError() {
		if (context.outputHandler != null) {
			OutputStreamHandler.abortSendQueue();
		}
		if (context.repeatTimer == null && !context.shouldDisconnect) {
			context.repeatTimer = new Timer();
			context.repeatTimer.schedule(new ReconnectTask(context), 0, 1000 * 5);
		}
	}
}
