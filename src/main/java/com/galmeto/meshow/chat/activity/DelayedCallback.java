package com.galmeto.meshow.chat.activity;

/**
 * After a block is removed, waits 3000 ms before passing the payload to
 * MessageActivity.sendMsg(String).
 */
final class DelayedCallback implements SendTipCallback {
	final MessageActivity activity;
	final String payload;

	DelayedCallback(MessageActivity activity, String payload) {
		this.activity = activity;
		this.payload = payload;
	}

	@Override
	public final void onBlockingRemoved() {
		activity.mHandler.postDelayed(new DelayedRunnable(this), 3000L);
	}
}
