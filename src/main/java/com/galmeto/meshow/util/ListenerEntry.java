/*
 * Key and listener pair that MessageBus.addListener builds before storing both in its map.
 */
package com.galmeto.meshow.util;

final class ListenerEntry {

	String key;
	MessageListener listener;
	final MessageBus bus;

	ListenerEntry(MessageBus bus, String key, MessageListener listener) {
		this.bus = bus;
		this.key = key;
		this.listener = listener;
	}
}
