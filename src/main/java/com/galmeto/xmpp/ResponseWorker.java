/*
 * Takes parsed messages from the owner's queue until stopped and passes each to the listener,
 * dropping nulls and any message taken while no listener is set.
 */
package com.galmeto.xmpp;

import com.galmeto.xmpp.message.ParsedMessage;

final class ResponseWorker implements Runnable {
	
	final ResponseMessageHandler owner;
	
	ResponseWorker(ResponseMessageHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		while(!owner.stopped){
			ParsedMessage msg = (ParsedMessage) owner.queue.take();
			if(msg != null && owner.listener != null){
				owner.listener.onReceive(msg);
			}
		}
	}
}
