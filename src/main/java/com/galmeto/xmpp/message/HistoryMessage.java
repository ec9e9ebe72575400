/*
 * Collects the chat messages of a history query result in the order they were added. getType
 * reports IQ_RESULT_QUERY_HISTORY.
 */
package com.galmeto.xmpp.message;

import java.util.ArrayList;
import java.util.List;

public final class HistoryMessage extends IQResultMessage {

	private List chatMessages = new ArrayList();

	public final void addChatMessage(ReceiveChatMessage message) {
		chatMessages.add(message);
	}

	public final List getChatMessages() {
		// Returns a copy, so callers cannot add to or remove from the stored list.
		return new ArrayList(chatMessages);
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append("HistoryMessage [");
		b.append("id=");
		b.append(getId());
		b.append(", chatMessages=");
		b.append(chatMessages);
		b.append("]");
		return b.toString();
	}

	@Override
	public final PacketType getType() {
		return PacketType.IQ_RESULT_QUERY_HISTORY;
	}
}
