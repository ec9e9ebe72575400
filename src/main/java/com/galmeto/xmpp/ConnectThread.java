/*
 * Opens the XMPP connection on its own thread unless a disconnect was requested. It swaps in a
 * newly configured socket, connects it with XmppConfig's host, port and timeout, and closes the
 * previous socket. It then wires new input and output handlers to the context, sends the stream
 * start and starts pings. A failure closes both sockets and reports error 34 for an unknown host;
 * other failures go to the connection error listener, which may schedule retries.
 */
package com.galmeto.xmpp;

import android.util.Log;

import com.galmeto.xmpp.message.xmpp.StreamEndIq;
import com.galmeto.xmpp.message.xmpp.StreamStartIq;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

final class ConnectThread extends Thread {
	
	final XmppContext context;
	
	ConnectThread(XmppContext context) {
		this.context = context;
	}
	
	@Override
	public final void run() {
		context.cancelRetryTimer();
		Log.d("XmppContext","doConnect,bShoudeDisconnet = "+context.shouldDisconnect);
		if(!context.shouldDisconnect){
			try {
				if(context.outputHandler!=null){
					// Sent only while an earlier connection's handlers exist; it goes on the
					// static queue that all writers share.
					OutputStreamHandler.send(new StreamEndIq());
				}
				
				// The old socket is kept so it is closed only after the new one has connected.
				context.oldSocket = context.socket;
				context.socket=new Socket();
				InetSocketAddress address=new InetSocketAddress(XmppConfig.getInstance().getHost(),XmppConfig.getInstance().getPort());
				context.socket.setKeepAlive(true);
				context.socket.setSoTimeout(0);
				context.socket.setReuseAddress(true);
				context.socket.setTcpNoDelay(false);
				context.socket.setSoLinger(true,1);
				context.socket.setOOBInline(true);
				context.socket.connect(address,XmppConfig.getInstance().getTimeout()); // 连接
				
				// connect can block for up to the configured timeout. Any retry timer scheduled
				// during that wait is cancelled now that this attempt succeeded.
				context.cancelRetryTimer();
				final Socket mSocket = context.socket;
				// closeSocket also stops and nulls the current handlers and the pings, so the new
				// handlers must be created after this call.
				context.closeSocket(context.oldSocket);
				context.inputHandler = new InputStreamHandler(mSocket.getInputStream());
				context.inputHandler.setXmppListener(context);
				context.inputHandler.setListener(context.connectionErrorListener);
				context.inputHandler.start();
				
				context.outputHandler = new OutputStreamHandler(mSocket.getOutputStream());
				context.outputHandler.setListener(context.connectionErrorListener);
				context.outputHandler.start();
				
				// context.send drops stanzas while outputHandler is null, so this must follow the
				// output handler setup.
				context.send(new StreamStartIq());
				context.pingManager.start();
				
			}catch (UnknownHostException e) {
				context.notifyError(34);
				e.printStackTrace();
				context.closeSocket(context.socket);
				if(context.oldSocket!=null){
					context.closeSocket(context.oldSocket);
				}
				
			} catch (IOException ie) {
				context.connectionErrorListener.onConnectionError();
				ie.printStackTrace();
				context.closeSocket(context.socket);
				if(context.oldSocket!=null){
					context.closeSocket(context.oldSocket);
				}
			}catch (Exception e) {
				context.connectionErrorListener.onConnectionError();
				e.printStackTrace();
				context.closeSocket(context.socket);
			}
		}
	}
}
