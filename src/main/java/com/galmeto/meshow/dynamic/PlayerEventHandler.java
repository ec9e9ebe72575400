/*
 * Handler whose handleMessage ignores every message; checkPlayer, called by BufferCheckTask on a
 * stall, only reads the player's listener.
 */
package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Message;

final class PlayerEventHandler extends Handler {
	RadioStreamPlayer player;

	public final void handleMessage(Message msg) {
	}

	public final void checkPlayer() {
		if (this.player.listener != null) {
			// the listener has no callbacks to notify
			RadioPlayerListener listener = this.player.listener;
		}
	}
}
