/*
 * Runs one retry of a lost connection on the retry timer. Each run closes the current socket,
 * repeats ConnectThread's connect sequence and counts the attempt. A successful connect cancels
 * the timer. Once retryCount reaches maxRetries, a run sets shouldDisconnect, cancels the timer
 * and reports error 35 instead of connecting. Unlike ConnectThread, a failed attempt closes only
 * the new socket.
 */
package com.galmeto.xmpp;

import android.util.Log;

import com.galmeto.xmpp.message.xmpp.StreamEndIq;
import com.galmeto.xmpp.message.xmpp.StreamStartIq;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.TimerTask;

final class ReconnectTask extends TimerTask {
	
	final XmppContext context;
	
	ReconnectTask(XmppContext context) {
		this.context = context;
	}

	@Override
	public final void run() {
		if (!context.shouldDisconnect) {
			// The flag only ever changes from false to true here, so a disconnect() requested
			// meanwhile stays in force. With maxRetries 12, the run that starts with retryCount 12
			// sets it.
			context.shouldDisconnect = context.retryCount >= context.maxRetries;
		}
		Log.d("XmppContext",
				"xmppContent >>> repeat " + context.retryCount
						+ ",bShoudeDisconnet = "
						+ context.shouldDisconnect);
		// Closing first stops the old handlers and pings. Once shouldDisconnect is true, the
		// output handler's stop also empties the shared send queue.
		context.closeSocket(context.socket);
		if (context.retryCount < context.maxRetries) {
			Log.d("XmppContext",
					"doConnect,bShoudeDisconnet = "
							+ context.shouldDisconnect);
			if (!context.shouldDisconnect) {
				try {
					if (context.outputHandler != null) {
						OutputStreamHandler.send(new StreamEndIq());
					}
					
					context.oldSocket = context.socket;
					context.socket = new Socket();
					InetSocketAddress address = new InetSocketAddress(
							XmppConfig.getInstance().getHost(),
							XmppConfig.getInstance().getPort());
					context.socket.setKeepAlive(true);
					context.socket.setSoTimeout(0);
					context.socket.setReuseAddress(true);
					context.socket.setTcpNoDelay(false);
					context.socket.setSoLinger(true, 1);
					context.socket.setOOBInline(true);
					context.socket.connect(address, XmppConfig.getInstance()
							.getTimeout()); // 连接
					
					context.cancelRetryTimer();
					final Socket mSocket = context.socket;
					context.closeSocket(context.oldSocket);
					context.inputHandler = new InputStreamHandler(
							mSocket.getInputStream());
					context.inputHandler.setXmppListener(context);
					context.inputHandler.setListener(context.connectionErrorListener);
					context.inputHandler.start();
					
					context.outputHandler = new OutputStreamHandler(mSocket.getOutputStream());
					context.outputHandler.setListener(context.connectionErrorListener);
					context.outputHandler.start();
					
					context.send(new StreamStartIq());
					context.pingManager.start();
					
				} catch (UnknownHostException e) {
					context.notifyError(34);
					e.printStackTrace();
					context.closeSocket(context.socket);

				} catch (IOException ie) {
					// This does not start a second timer, because repeatTimer is still set while
					// these runs continue.
					context.connectionErrorListener.onConnectionError();
					ie.printStackTrace();
					context.closeSocket(context.socket);
				} catch (Exception e) {
					context.connectionErrorListener.onConnectionError();
					e.printStackTrace();
					context.closeSocket(context.socket);
				}
			}
			context.retryCount++;
		} else {
			// cancelRetryTimer also zeroes retryCount, but shouldDisconnect stays true until
			// connect() resets it.
			context.cancelRetryTimer();
			context.notifyError(35);
		}
	}
}
