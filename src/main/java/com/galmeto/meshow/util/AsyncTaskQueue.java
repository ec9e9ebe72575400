/*
 * Single worker thread, started by the constructor, that runs subclass process calls one task at a
 * time in the order addTask queued them. The worker and addTask share the queue under one lock.
 * The worker waits on that lock while the queue is empty. After processing, the worker removes the
 * task and posts it to a handler, whose thread then calls prepare.
 */
package com.galmeto.meshow.util;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class AsyncTaskQueue extends Thread{
	
	private final static String name = "AsyTaskQueue";
	private Queue queue = null;
	private Handler handler;
	private Object lock = new Object();
	private boolean stopped = false;
	private int priority = 10;
	
	public abstract void process(Object task);
	public abstract void prepare();
	
	public AsyncTaskQueue(){
		queue = new LinkedBlockingQueue();
		// The handler binds to the looper of the constructing thread, so prepare runs there rather
		// than on this worker; a thread without a looper cannot construct this queue.
		handler = new TaskQueueHandler(this);
		start();
	}
	
	@Override
	public void run() {
		while(!stopped){
			
			boolean empty;
			synchronized (lock) {
				empty = queue.isEmpty();
			}
			// 任务队列为空，等待
			if (empty) {
				synchronized (lock) {
					try {
						LogUtil.logInfo(name,"======parser wait======");
						// Rechecked inside the lock: a task added after the first check has
						// already sent its notify, and waiting here would miss it.
						if (queue.isEmpty()) {
							lock.wait();
						}
						LogUtil.logInfo(name,"======parser noyify======");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Loops back to test the queue again instead of assuming that a task arrived
					// after waking.
					continue;
				}
			}
			
			Process.setThreadPriority(priority);
			
			Object task = null;
			synchronized (lock) {
				// Peek, not poll: the task stays queued while it is processed, so addTask rejects
				// an equal task as a duplicate until processing ends.
				task = queue.peek();
			}
			
			// 线程包终止
			if (stopped) {
				break;
			}
			
			// 处理请求
			process(task);
			
			// 线程包终止
			if (stopped) {
				break;
			}
			
			synchronized (lock) {
				// Only a task still present is removed and handed to the handler.
				if(queue.contains(task)){
					Message msg = new Message();
					msg.obj = task;
					handler.sendMessage(msg);
					queue.remove(task);
				}
			}
		}
	}
	
	/**
	 * Rejects null with NullPointerException and ignores, with an error log, a task already queued
	 * by equals; otherwise appends it and wakes the worker if it is waiting.
	 */
	public final void addTask(Object task){	
		if (task == null) {
    		throw new NullPointerException("task can't be null");	
    	}
		synchronized (lock) {
			if(queue.contains(task)){
				LogUtil.logError(name , "this task has added in queue->"+task);
				return;
			}
		}
		
    	synchronized (lock) {
    		LogUtil.logInfo(name , "addTask->"+task);
    		queue.add(task);
    	}
    	// notify if sleep
		try {
			synchronized (lock) {
				if(holdsLock(lock)){
					LogUtil.logInfo(name, "notifyParser");
					lock.notify();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
