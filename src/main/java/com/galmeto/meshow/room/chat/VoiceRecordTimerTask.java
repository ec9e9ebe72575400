/*
 * Runs once on the Timer thread when a VoiceChatItem countdown ends, posting an AppMessage on the
 * MessageBus built from the item's current fields.
 */
package com.galmeto.meshow.room.chat;

import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;

import java.util.TimerTask;

final class VoiceRecordTimerTask extends TimerTask {

	final VoiceChatItem owner;

	VoiceRecordTimerTask(VoiceChatItem parent) {
		this.owner = parent;
	}

	@Override
	public final void run() {
		// Skips the send if stopTimer cleared isTiming; clearing it here means one countdown sends
		// at most once.
		if (owner.isTiming) {

			owner.isTiming = false;

			LogUtil.logDebug("", "recordXXF time run  >>> currstate > "
					+ owner.state);

			// State 4 sends code 5 with null text; state 6 sends code 3 with the item's text or
			// "". Other states send nothing.
			if (owner.state == 4) {
				AppMessage appMessage = new AppMessage(
						7013, 0,
						5, owner.duration,
						owner.fileId, null, owner.audioUrl);

				MessageBus.getInstance().sendMessage(appMessage);
			} else if (owner.state == 6) {
				String text = "";
				if (null != owner.text) {
					text = owner.text.toString();
				}

				AppMessage appMessage = new AppMessage(
						7013, 0,
						3, owner.duration,
						owner.fileId, text, owner.audioUrl);

				MessageBus.getInstance().sendMessage(appMessage);

			}
		}
	}
}
