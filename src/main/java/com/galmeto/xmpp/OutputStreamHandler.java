/*
 * Owns the write side of a connection: stanzas go onto one static PausableQueue, and an
 * OutputWorker thread writes them to the socket stream. Because the queue is static, send() needs
 * no instance, and stanzas queued between connections wait for the next writer.
 */
package com.galmeto.xmpp;

import com.galmeto.xmpp.message.xmpp.Stanza;
import com.galmeto.xmpp.queue.PausableQueue;

import java.io.OutputStream;

public final class OutputStreamHandler extends XmppListenerHolder{
	
	OutputStream outputStream = null;
	boolean stopped = false;
	private Thread writeThread;
	private Runnable writeRunnable = new OutputWorker(this);
	final static PausableQueue sendQueue = new PausableQueue();
	
	public OutputStreamHandler(OutputStream outputStream){
		this.outputStream = outputStream;
	}
	
	private synchronized void startWrite(){
		if(outputStream == null){
			throw new NullPointerException("error:outputstream is null!");
		}
		stopWriteThread();
		stopped = false;
		sendQueue.resetCleared();
		writeThread = new Thread(writeRunnable);
		writeThread.start();
	}
	
	private synchronized void stopWriteThread(){
		if(writeThread != null){
			writeThread.interrupt();
			writeThread = null
			;
		}
	}
	
	public static void send(Stanza p){
		sendQueue.put(p);
	}
	
	public final void start(){
		startWrite();
	}

	/**
	 * Sets the flag and interrupts the writer so it exits even while waiting. clear=true also empties the
	 * shared queue.
	 */
	public final void stop(boolean clear) {
		stopped = true;
		stopWriteThread();
		if(clear){
			sendQueue.clear();
		}
	}
	
	/**
	 * Resumes the shared queue, the opposite of abortSendQueue, which pauses it;
	 * XmppContext.clearSendQueue calls this.
	 */
	public static void clearSendQueue() {
		sendQueue.resume();
	}
	
	/**
	 * ReconnectListener pauses the queue through this method when a connection fails.
	 */
	public static void abortSendQueue() {
		sendQueue.pause();
	}

}
