package com.galmeto.xmpp.queue;

import com.galmeto.xmpp.message.xmpp.Stanza;

public final class PausableQueue extends PacketQueue {

	private boolean running = true;
	private boolean cleared = false;
	
	public final void pause() {
		running = false;
	}
	
	public final void resume() {
		running = true;
		// Wakes threads blocked in take(); on an empty queue they return null.
		synchronized(lock) {
			lock.notifyAll();
		}
	}
	
	public final Stanza takeMessage() {
		return (Stanza) super.take();
	}
	
	/**
	 * Puts a taken stanza back at the head, so it keeps its place. One taken before a clear() that
	 * no new writer has followed yet stays dropped, as the clear would have dropped it.
	 */
	public final void putBack(Stanza item) {
		synchronized(lock) {
			if (!cleared) {
				items.add(0, item);
				lock.notifyAll();
			}
		}
	}
	 
	public final void resetCleared() {
		cleared = false;
	}
	
	@Override
	public final void clear() {
		cleared = true;
		super.clear();
	}
}
