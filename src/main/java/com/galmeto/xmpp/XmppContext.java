/*
 * Central state of one XMPP session, shared through package fields by the connect, disconnect,
 * reconnect and ping classes. connect() and disconnect() each run on a new thread.
 * shouldDisconnect, set by disconnect(), stops later connects and retries. closeSocket tears down
 * a socket, both stream handlers and the pings. Received messages and errors are forwarded to the
 * listener given to setListener.
 */
package com.galmeto.xmpp;

import android.util.Log;

import com.galmeto.xmpp.message.ParsedMessage;
import com.galmeto.xmpp.message.xmpp.Stanza;
import com.galmeto.xmpp.message.xmpp.StreamEndIq;

import java.io.IOException;
import java.net.Socket;
import java.util.Timer;

public final class XmppContext implements XmppListener {
	
	Socket socket = null;
	Socket oldSocket = null;
	private XmppListener listener = null;
	/**
	 * Number of ReconnectTask runs that may attempt a connect before the retries give up.
	 */
	int maxRetries = 12;
	/**
	 * Volatile because caller, connect and timer threads all read and write these fields.
	 */
	volatile int retryCount = 0;
	volatile boolean shouldDisconnect = false;
	/** Set when the server accepted the auth request, cleared when the socket is closed. */
	private volatile boolean authenticated = false;
	
	Timer repeatTimer = null;
	
	InputStreamHandler inputHandler;
	OutputStreamHandler outputHandler;
	ConnectionErrorListener connectionErrorListener = new ReconnectListener(this);
	PingTimer pingManager = null;
	
	/**
	 * The host is stored in the XmppConfig singleton, so a second context changes it for the first
	 * one too.
	 */
	public XmppContext(String host){
		XmppConfig.getInstance().setHost(host);
		XmppConfig.getInstance().resetPort();
		XmppConfig.getInstance().setLongTimeout();
		pingManager = new PingTimer(this);
	}
	
	/** 连接socket*/
	public final void connect(){
		shouldDisconnect = false;
		retryCount = 0;
		new ConnectThread(this).start();
	}
	
	final void notifyError(int type) {
		if(listener!=null) listener.onError(type);
	}
	
	/**设置监听*/
	public final void setListener(XmppListener listener) {
		this.listener = listener;
	}
	
	/** 断开socket*/
	public final void disconnect(){
		Log.d("XmppContext", "disconnectInThread...");
		shouldDisconnect = true;
		retryCount = 0;
		new DisconnectThread(this).start();
	}
	
	void closeSocket(Socket s){
		Log.d("XmppContext","doDisconnect,bShoudeDisconnet = "+shouldDisconnect);
		// Cleared on every close, including the old socket's close during a reconnect, so
		// isConnected becomes false.
		authenticated = false;
		try {
			if(s!=null)s.close();
			if(inputHandler!=null)inputHandler.stop();
			inputHandler = null;
			if (outputHandler != null) {
				// The stream end is queued before the writer stops. The queue is cleared only when
				// a disconnect was requested, so during a reconnect the stanza waits for the next
				// writer.
				OutputStreamHandler.send(new StreamEndIq());
				outputHandler.stop(shouldDisconnect);
				outputHandler = null;
			}
			pingManager.stop();
		} catch (IOException e) {
		}
	}
	
	/**发送数据*/
	public final void send(Stanza stanaz){
		// Stanzas are dropped while no output handler exists, for example before the first connect
		// or after a close.
		if(outputHandler != null){
			OutputStreamHandler.send(stanaz);
		}
	}
	
	public final void clearSendQueue(){
		if(outputHandler != null){
			OutputStreamHandler.clearSendQueue();
		}
	}
	
	final void cancelRetryTimer(){
		if(repeatTimer != null){
			repeatTimer.cancel();
		}
		repeatTimer = null;
		// Zeroing the count here means the next series of retries counts from zero.
		retryCount = 0;
	}
	
	@Override
	public final void onReceive(ParsedMessage msg) {
		Log.d("XmppContext", "onReceive >>> "+listener);
		if(listener!=null) listener.onReceive(msg);
	}
	
	public final boolean isConnected(){
		// Connected means authenticated on a socket that is still open.
		if(authenticated && socket != null && socket.isConnected() && !socket.isClosed()){
			return true;
		}
		return false;
	}

	public final void onAuthenticated() {
		authenticated = true;
	}

	@Override
	public final void onError(int what) {
		if(listener!=null) listener.onError(what);
	}
}
