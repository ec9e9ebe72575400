package com.galmeto.meshow.chat.model;

import com.galmeto.meshow.UserManager;

/**
 * One line of a chat: a private message (kinds 0 text, 1 image, 2 voice) or a notice row (kind 3).
 * The key is the message id of the packet; msgId is the send time (server stamp or local clock).
 */
public abstract class ChatItem {
	private String key;
	private long msgId;
	private long sortTime;
	private long timestamp;
	private int status;
	private int level;
	private Conversation conversation;
	private Conversation target;

	/** Row type of the chat adapters: 0 text, 1 image, 2 voice, 3 notice. */
	public abstract int getKind();

	/** Sub type used by ChatMessageFormatter within a kind. */
	public int getCategory() {
		return 0;
	}

	public final String getKey() { return key; }
	public final void setKey(String key) { this.key = key; }
	public final long getMsgId() { return msgId; }
	public final void setMsgId(long msgId) { this.msgId = msgId; }
	public final long getTime() { return msgId; }
	public final void setTime(long time) { this.msgId = time; }
	public final long getSortTime() { return sortTime; }
	public final void setSortTime(long sortTime) { this.sortTime = sortTime; }
	public long getTimestamp() { return timestamp; }
	public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
	public final int getStatus() { return status; }
	public final void setStatus(int status) { this.status = status; }
	public final int getLevel() { return level; }
	public final void setLevel(int level) { this.level = level; }
	/** The sender. */
	public final Conversation getConversation() { return conversation; }
	public final void setConversation(Conversation conversation) { this.conversation = conversation; }
	/** The receiver. */
	public final Conversation getTarget() { return target; }
	public final void setTarget(Conversation target) { this.target = target; }

	/** Whether the row shows its time line. */
	public boolean canSend() {
		return getKind() != 3;
	}

	/** Whether the text goes through the emoji builder. */
	public boolean isHidden() {
		return false;
	}

	/** Sent by the signed-in user. */
	public final boolean isMine() {
		return conversation != null && conversation.getUserId() == UserManager.getInstance().getUserId();
	}

	public void recycle() {
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ChatItem && key != null && key.equals(((ChatItem) o).key);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.hashCode();
	}
}
