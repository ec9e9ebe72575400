/*
 * Runs one ResponseWorker thread that takes parsed messages from a PacketQueue and hands them to
 * the listener. Starting joins any earlier worker before launching a new one. Both start and stop
 * clear the queue, which drops messages not yet delivered.
 */
package com.galmeto.xmpp;

import android.util.Log;

import com.galmeto.xmpp.queue.PacketQueue;

public final class ResponseMessageHandler {
	
	boolean stopped = false;
	XmppListener listener = null;
	PacketQueue queue = null;
	private Runnable workRunnable = new ResponseWorker(this);
	
	private Thread workThread;
	
	public ResponseMessageHandler(PacketQueue queue){
		this.queue = queue;
	}
	
	public final void setListener(XmppListener listener){
		this.listener = listener;
	}
	
	public final void start(){
		startWorkThread();
	}
	
	public final boolean isRunning(){
		// A thread that is interrupted but still alive counts as not running, so handleMessage
		// restarts it.
		return (workThread != null && workThread.isAlive() && !workThread.isInterrupted());
	}

	private synchronized void startWorkThread(){
		if(queue==null){
			throw new NullPointerException("error:pool is null!");
		}
		
		Thread oldThread = workThread;
		closeWorkThread();
		// join is skipped on the worker's own thread, because a thread joining itself would wait
		// forever.
		if(oldThread!=null && oldThread!=Thread.currentThread()){
			try {
				oldThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		Log.d("ResponseMessageHandler","startWorkThread...");
		stopped = false;
		workThread=new Thread(workRunnable,"xmpp-msg-handler");
		workThread.start();
	}
	
	private synchronized void closeWorkThread(){
		Log.d("ResponseMessageHandler","closeWorkThread...");
		stopped = true;
		queue.clear();
		if(workThread!=null){
			workThread.interrupt();
			workThread=null;
		}
	}

	public final void stop() {
		closeWorkThread();
	}
}
