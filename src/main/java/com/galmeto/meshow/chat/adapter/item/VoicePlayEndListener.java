package com.galmeto.meshow.chat.adapter.item;

import com.galmeto.meshow.cache.ChatDatabase;
import com.galmeto.meshow.chat.model.ChatMessage;
import com.galmeto.meshow.roomchat.RoomAudioListener;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

/**
 * End of a private voice message's playback: the item stops playing, counts as heard, is stored
 * and its row refreshed (7038 with its key).
 */
final class VoicePlayEndListener implements RoomAudioListener {
	private final ChatMessage msg;

	VoicePlayEndListener(ChatMessage msg) {
		this.msg = msg;
	}

	@Override
	public void onPlayEnd() {
		msg.setRetrying(false);
		msg.setLoading(false);
		ChatDatabase.getInstance().updateAudioMessage(msg);
		MessageBus.getInstance().sendMessage(new AppMessage(7038, 0, null, msg.getKey()));
	}

	@Override
	public void onPlayError() {
	}
}
