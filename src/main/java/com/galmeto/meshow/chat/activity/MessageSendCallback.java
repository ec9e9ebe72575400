/*
 * Connects the voice recording flow to the chat activity. It reports record results on the message
 * bus and builds and sends voice chat packets addressed to the current contact. It also converts
 * chat items into packets for the activity to send and stores updated audio messages in the chat
 * database.
 */
package com.galmeto.meshow.chat.activity;

import com.galmeto.xmpp.message.VoiceBody;
import com.galmeto.xmpp.message.xmpp.ChatMessage;
import com.galmeto.xmpp.parser.MessageParser;
import com.galmeto.meshow.cache.ChatDatabase;
import com.galmeto.meshow.chat.manager.ChatManager;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.room.ChatBridge;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.xmpp.XmppPacketBuilder;

final class MessageSendCallback implements ChatBridge {
	final MessageActivity activity;

	MessageSendCallback(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void sendRecordInfo(int position, int ctx, int requestId,
			String code, String text, String contentType, String result) {
		// Only result is forwarded, as the data of a type-7031 bus message with return code 0.
		MessageBus.getInstance().sendMessage(new AppMessage(7031, 0, null, result));
	}

	@Override
	public final com.galmeto.meshow.chat.model.ChatMessage createSession(String location, String title, int session) {
		ChatMessage body;
		com.galmeto.meshow.chat.model.ChatMessage self;
		long target = activity.mContactInfo.getUserId();
		// A contact id of zero builds no packet, and null is passed to sendMessage.
		if (target == 0L) {
			body = null;
		} else {
			body = new ChatMessage();
			body.setId(MessageParser.generateId());
			VoiceBody voice = new VoiceBody();
			voice.setId(MessageParser.generateId());
			body.setBody(voice);
			// The title argument becomes the audio URL and session becomes the duration.
			voice.setAudioUrl(title);
			voice.setDuration(session);
			body.setTo(String.valueOf(target));
		}

		// The chat manager's return value is cast to the model message and given the local file
		// path; message 1 is then queued on the activity's handler before it is returned.
		self = (com.galmeto.meshow.chat.model.ChatMessage) ChatManager.getInstance()
				.sendMessage(body);
		self.setPath(location);
		activity.mHandler.sendEmptyMessage(1);
		return self;
	}

	@Override
	public final void handleEvent(ChatItem body) {
		// The chat item is turned into an XMPP chat packet and handed to the activity's sendMsg.
		ChatMessage msg = XmppPacketBuilder.toPacket(body);
		activity.sendMsg(msg);
	}

	@Override
	public final void bindSession(com.galmeto.meshow.chat.model.ChatMessage body) {
		// A null message is skipped rather than written to the database.
		if (body != null) {
			ChatDatabase.getInstance().updateAudioMessage(body);
		}
	}
}
