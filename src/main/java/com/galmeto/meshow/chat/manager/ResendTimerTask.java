/*
 * Runs when a ChatResendTimer's delay expires; if the owner is still scheduled, it sets the
 * owner's message to the stored status, saves it when the registry's autoSave is on and posts app
 * message 7031 with the message key.
 */
package com.galmeto.meshow.chat.manager;

import com.galmeto.meshow.cache.ChatDatabase;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.util.TimerTask;

final class ResendTimerTask extends TimerTask {
	final int status;
	final ChatResendTimer owner;
	
	ResendTimerTask(final ChatResendTimer owner, final int status) {
		super();
		this.owner = owner;
		this.status = status;
	}
	
	public final void run() {
		// Checking and clearing the flag makes the task act at most once and do nothing after
		// cancel().
		if (this.owner.scheduled) {
			this.owner.scheduled = false;
			
			this.owner.message.setStatus(this.status);
			if (this.owner.registry.autoSave)
				ChatDatabase.getInstance().updateMessage(this.owner.message);
			MessageBus.getInstance().sendMessage(
					new AppMessage(7031, 0,null, owner.message.getKey()));
		}
	}
}
