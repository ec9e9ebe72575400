/*
 * Notified when a connection fails; ReconnectListener answers by scheduling retries.
 */
package com.galmeto.xmpp;

public interface ConnectionErrorListener {
	
	public void onConnectionError();
}
