/*
 * Runnable posted by DelayedCallback; when run, it sends that callback's stored payload through
 * the activity's sendMsg.
 */
package com.galmeto.meshow.chat.activity;

final class DelayedRunnable implements Runnable {
	final DelayedCallback owner;

	DelayedRunnable(DelayedCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.sendMsg(owner.payload);
	}
}
