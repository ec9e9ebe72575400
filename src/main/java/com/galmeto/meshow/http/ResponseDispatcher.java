/*
 * Collects server tasks in a list guarded by lock. On request it starts a background thread
 * running a PendingRequestFlusher, which is given this dispatcher and so can reach its
 * package-visible list and lock.
 */
package com.galmeto.meshow.http;

import java.util.ArrayList;

import com.galmeto.meshow.model.ServerTask;

/**
 *  请求分发器
 *
 */
public class ResponseDispatcher {
	
	private final static String TAG = ResponseDispatcher.class.getSimpleName();

	ArrayList listeners;
	Object lock;

	public ResponseDispatcher() {
		listeners = new ArrayList();
		lock = new Object();
	}

	/**
	 * 添加请求到队列中
	 */
	public final void addCallback(ServerTask task) {
		// Adds are serialized on lock, and a null task is silently dropped.
		synchronized(lock) {
			if(listeners != null && task != null) {
				listeners.add(task);
			}
		}
	}

	/**
	 * 刷新待请求
	 */
	public final void startDispatch() {
		if(listeners != null) {
			Thread pendingRequests = new Thread(new PendingRequestFlusher(this));
			pendingRequests.start();
		}
	}
}
