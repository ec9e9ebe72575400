/*
 * Schedules PingTask every minute, the first one a minute after start(). start() does nothing
 * while a timer exists, and stop() drops the timer so a later start() creates a new one.
 */
package com.galmeto.xmpp;

import java.util.Timer;

public final class PingTimer {
	
	private int interval = 1000 * 60;
	private Timer timer = null;
	XmppContext context = null;
	
	public PingTimer(XmppContext context) {
		this.context = context;
	}
	
	public final void start(){
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new PingTask(this),interval,interval);
		}
	}

	public final void stop() {
		if(timer!=null){
			timer.cancel();
		}
		timer = null;
	}

}
