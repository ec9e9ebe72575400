/*
 * Timer task run by PingTimer that sends a ping IQ with a new id through the context, which drops
 * it while no output handler exists.
 */
package com.galmeto.xmpp;

import android.util.Log;

import com.galmeto.xmpp.message.xmpp.PingIq;
import com.galmeto.xmpp.parser.MessageParser;

import java.util.TimerTask;

final class PingTask extends TimerTask {
	
	final PingTimer owner;
	
	PingTask(PingTimer owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Log.d("PingManage", "ping xmpp...");
		PingIq pingIq = new PingIq();
		pingIq.setId(MessageParser.generateId());
		owner.context.send(pingIq);
	}
}
