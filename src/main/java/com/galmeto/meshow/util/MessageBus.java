/*
 * Process-wide listener registry: addListener stores a listener under a generated key, and
 * sendMessage posts an AppMessage to MessageBusHandler, which later calls every registered
 * listener. Reads and writes of the listener map go through lock.
 */
package com.galmeto.meshow.util;

import android.os.Handler;
import android.os.Message;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class MessageBus { // 消息总线

	HashMap listeners = null;

	Object lock = new Object();

	private static MessageBus instance = null;

	private final int messageWhat = 1;

	private Handler handler;

	private MessageBus() {
		listeners = new HashMap();
		handler = new MessageBusHandler(this);
	}

	/**
	 * Lazily created; its handler binds to the Looper of the thread making the first call, which
	 * must have one, and delivery happens on that thread.
	 */
	public static MessageBus getInstance() {
		if (instance == null) {
			synchronized (MessageBus.class) {
				if (instance == null) {
					instance = new MessageBus();
				}
			}
		}

		return instance;
	}

	public final void clearListeners() {
		synchronized (lock) {
			if (listeners != null) {
				listeners.clear();
			}
		}
	}

	public final String addListener(MessageListener listener) {
		String key = generateKey();
		synchronized (lock) {
			// Regenerates until the key is not already in the map, so no existing listener is
			// replaced.
			while (listeners.containsKey(key)) {
				key = generateKey();
			}
			ListenerEntry entry = new ListenerEntry(this, key, listener);
			listeners.put(entry.key, entry.listener);
		}
		return key;
	}

	public final void removeListener(String key) {
		synchronized (lock) {
			if (listeners != null && listeners.size() > 0) {
				listeners.remove(key);
			}
		}
	}

	/**
	 * Delivery is asynchronous: this returns 0 right after queuing.
	 */
	public final int sendMessage(AppMessage msg) {
		synchronized (lock) {
			Message message = handler.obtainMessage(1);
			message.what = messageWhat;
			message.obj = msg;
			if (handler != null) {
				handler.sendMessage(message);
			}
		}
		return 0;
	}

	private static String generateKey() {
		Random random = new Random(new Date().getTime());
		String key = "";
		// Builds 32 characters, adding '-' after the 8th, 12th, 16th and 20th for groups of
		// 8-4-4-4-12.
		for (int index = 0; index < 32; index++) {
			char c = (char) (random.nextInt() % 16);
			if (c < 10) {
				c += '0';
			} else {
				c -= 10;
				c += 'a';
			}
			key += c;
			if (index == 7 || index == 11 || index == 15 || index == 19) {
				key += '-';
			}
		}
		return key;
	}

}
