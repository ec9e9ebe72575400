/*
 * Groups last-message items together with the to and from addresses. Items keep the order in which
 * they were added.
 */
package com.galmeto.xmpp.message;

import java.util.ArrayList;
import java.util.List;

public final class LastMessage extends ParsedMessage {

	private String to;
	private String from;

	private List messages = new ArrayList();

	public final void setTo(String to) {
		this.to = to;
	}

	public final void setFrom(String from) {
		this.from = from;
	}

	public final List getMessages() {
		// A copy is returned, so the internal list only changes through addMessage.
		return new ArrayList(messages);
	}

	public final void addMessage(LastMessageItem item) {
		messages.add(item);
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append("LastMessage [");
		b.append("to=");
		b.append(to);
		b.append(", from=");
		b.append(from);
		b.append(", messages=");
		b.append(messages);
		b.append("]");
		return b.toString();
	}

	@Override
	public final PacketType getType() {
		return PacketType.MESSAGE_LAST;
	}

}
