package com.galmeto.e.queue;

import com.galmeto.e.message.xmpp.Stanza;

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
	 
	public final void resetCleared() {
		cleared = false;
	}
	
	@Override
	public final void clear() {
		cleared = true;
		super.clear();
	}
}
