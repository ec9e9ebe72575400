/*
 * Holds one chat item with a one-shot java.util.Timer that, after a delay in seconds, sets the
 * item to a given status through a ResendTimerTask. Scheduling again cancels any pending timer
 * first, and cancel() clears the scheduled flag that the task checks before it acts.
 */
package com.galmeto.meshow.chat.manager;

import com.galmeto.meshow.chat.model.ChatItem;

import java.util.Timer;
import java.util.TimerTask;

public final class ChatResendTimer {
	String key;
	ChatItem message;
	private Timer timer;
	private TimerTask timerTask;
	final ChatTimerRegistry registry;
	boolean scheduled;
	
	public ChatResendTimer(ChatTimerRegistry registry, String key, ChatItem message) {
		this.registry = registry;
		this.scheduled = false;
		this.key = key;
		this.message = message;
	}
	
	public final ChatItem getMessage() {
	    return this.message;
	}
	
	public final void schedule(int delay, int futureStatus) {
		if (this.scheduled)
			this.cancel();
		this.timerTask = new ResendTimerTask(this, futureStatus);
		this.scheduled = true;
		this.timer = new Timer();
		// The delay is in seconds, so schedule(20, 3) fires after 20000 ms.
		this.timer.schedule(this.timerTask, delay*1000);
	}
	
	public final void cancel() {
		this.scheduled = false;
		if (this.timer != null) {
			if (this.timerTask != null) {
				this.timerTask.cancel();
				this.timerTask = null;
			}
			this.timer.cancel();
			this.timer = null;
		}
	}
}
