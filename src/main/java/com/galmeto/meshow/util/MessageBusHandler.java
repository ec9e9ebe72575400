/*
 * Delivers MessageBus posts: for a message whose what is 1, calls onMsg with its AppMessage on
 * each non-null listener while holding the bus lock.
 */
package com.galmeto.meshow.util;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.Map;

final class MessageBusHandler extends Handler {

	final MessageBus bus;

	MessageBusHandler(MessageBus bus) {
		this.bus = bus;
	}

	/**
	 * Overriding dispatchMessage means no Message callback or handleMessage runs, and any other
	 * what value is dropped.
	 */
	@Override
	public final void dispatchMessage(Message msg) {
		if (msg != null && bus.lock != null && bus.listeners != null
				&& msg.what == 1) {
			synchronized (bus.lock) {
				if (!bus.listeners.isEmpty()) {
					Iterator<Map.Entry<String, MessageListener>> iter = bus.listeners
							.entrySet().iterator();
					while (iter.hasNext()) {
						@SuppressWarnings("rawtypes")
						Map.Entry entry = (Map.Entry) iter.next();
						if (entry.getValue() != null) {
							MessageListener listener = (MessageListener) entry
									.getValue();
							listener.onMsg((AppMessage) msg.obj);
						}
					}
				}
			}
		}
	}

}
