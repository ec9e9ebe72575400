/*
 * Timer task that treats an unchanged player bufIndex since its previous run as a stall. A stall
 * during Playing calls the event handler's checkPlayer, and any stall sets the state to
 * Retrieving.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.util.LogUtil;

import java.util.TimerTask;

final class BufferCheckTask extends TimerTask {
	RadioStreamPlayer player;

	public final void run() {
		// no new buffer since the last run means the player is buffering
		if (player.lastInputBufIndex == player.bufIndex) {
			LogUtil.logDebug("MP3RadioStreamPlayer",
					"----lastInputBufIndex " + player.lastInputBufIndex);
			LogUtil.logDebug("MP3RadioStreamPlayer",
					"----bufIndexCheck " + player.bufIndex);
			if (player.state == PlayerState.Playing) {
				LogUtil.logDebug("MP3RadioStreamPlayer",
						"buffering???? onRadioPlayerBuffering");
				player.eventHandler.checkPlayer();
			}
			player.state = PlayerState.Retrieving;
		}
		player.lastInputBufIndex = player.bufIndex;
		LogUtil.logDebug("MP3RadioStreamPlayer",
				"lastInputBufIndex " + player.lastInputBufIndex);
		// Wraps the counter after 9999. The next run then compares 0 with the saved 10000, so the
		// wrap counts as progress and not as a stall.
		if (player.bufIndex > 9999)
			player.bufIndex = 0;
	}
}
