/*
 * A first-in, first-out queue of Sendable items, guarded by one lock. take blocks while the queue
 * is empty until put or clear notifies it.
 */
package com.galmeto.xmpp.queue;

import com.galmeto.xmpp.message.Sendable;

import java.util.ArrayList;
import java.util.List;

public class PacketQueue {
	List items = new ArrayList(5); // 队列
	Object lock = new Object(); // 队列的锁
	
	public final void put(Sendable item) {
		if (item != null) {
			synchronized (lock) {
				items.add(item);
				lock.notifyAll();
			}
		}
	}

	public Sendable take() {
		Sendable strobj = null;
		synchronized (lock) {
			try {
				if (items.size() == 0)
					lock.wait(); // 队列为空时，线程等待
				if (items.size() > 0) {
					strobj = (Sendable) items.remove(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strobj;
	}

	public final int size() {
		synchronized (lock) {
			return items.size();
		}
	}
	
	public void clear() {
		synchronized (lock) {
			items.clear();
			lock.notifyAll();
		}
	}
}
