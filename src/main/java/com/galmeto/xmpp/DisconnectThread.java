/*
 * Cancels any retry timer, then closes the socket and its handlers away from the calling thread.
 */
package com.galmeto.xmpp;

final class DisconnectThread extends Thread {
	
	final XmppContext context;
	
	DisconnectThread(XmppContext context) {
		this.context = context;
	}
	
	@Override
	public final void run() {
		context.cancelRetryTimer();
		context.closeSocket(context.socket);
	}
}
