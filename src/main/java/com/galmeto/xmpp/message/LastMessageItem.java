/*
 * One entry of LastMessage, holding the sender id, the unread count and the last chat message
 * itself.
 */
package com.galmeto.xmpp.message;

public final class LastMessageItem {

	private String senderId;
	/**
	 * Stays -1 until setUnreadCount is called, so an unset count can be told apart from zero
	 * unread.
	 */
	private int unreadCount = -1;
	private ReceiveChatMessage message;

	public final String getSenderId() {
		return senderId;
	}

	public final void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public final int getUnreadCount() {
		return unreadCount;
	}

	public final void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public final ReceiveChatMessage getMessage() {
		return message;
	}

	public final void setMessage(ReceiveChatMessage message) {
		this.message = message;
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append("LastMessageItem [");
		b.append("senderId =");
		b.append(senderId);
		b.append(", unreadcnt=");
		b.append(unreadCount);
		b.append(", message=");
		b.append(message);
		b.append("]");
		return b.toString();
	}

}
