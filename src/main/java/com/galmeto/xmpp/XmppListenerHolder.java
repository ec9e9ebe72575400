/*
 * Base for the stream handlers; holds one ConnectionErrorListener and notifies it when a reader or
 * writer fails.
 */
package com.galmeto.xmpp;

public abstract class XmppListenerHolder {

	private ConnectionErrorListener listener=null;
	
	public final void setListener(ConnectionErrorListener listener) {
		this.listener = listener;
	}
	
	final void notifyListener() {
		if (listener != null)
			listener.onConnectionError();
	}
}
