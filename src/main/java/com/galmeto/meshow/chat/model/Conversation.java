/*
 * Keeps a partner's profile fields plus two in-memory lists: every message and, derived from it,
 * only the voice messages. setMessages sorts and rebuilds the voice list, while removeMessage and
 * release change both lists together. onMessageAdded and updateUnreadCount keep the unread count,
 * and the latter also stores it through ChatDatabase. getTarget and onMessageAdded read the last
 * element of the message list.
 */
package com.galmeto.meshow.chat.model;

import com.galmeto.meshow.cache.ChatDatabase;
import com.galmeto.meshow.chat.MessageOrderComparator;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A chat partner (row of contact_info) with the messages held in memory, oldest first. Also used
 * for room users and room sessions. Two conversations are equal when their user ids are.
 */
public class Conversation {
	private long userId;
	private String name;
	private String avatarUrl;
	private int gender;
	private int unreadCount;
	private long lastUpdateTime;
	private int type;
	private String info;
	private boolean reading;
	private int scrollPosition;
	private boolean mystery;
	private boolean roomAdmin;
	private String sender;
	private long roomId;
	private int mode;
	private int state;
	/**
	 * Starts empty and stays non-null, since setMessages replaces a null argument with a new list.
	 */
	private List<ChatItem> messages = new ArrayList<ChatItem>();
	/**
	 * Holds only the ChatMessage items of messages and is rebuilt on each setMessages.
	 */
	private List<ChatMessage> voiceMessages = new ArrayList<ChatMessage>();

	public final long getUserId() { return userId; }
	public final void setUserId(long userId) { this.userId = userId; }
	public final long getId() { return userId; }
	public final String getName() { return name; }
	public final void setName(String name) { this.name = name; }
	public final String getNickname() { return name; }
	public final void setNickname(String name) { this.name = name; }
	public final void setUserName(String name) { this.name = name; }
	public final String getTitle() { return name; }
	public final String getAvatarUrl() { return avatarUrl; }
	public final void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
	public final String getAvatar() { return avatarUrl; }
	public final int getGender() { return gender; }
	public final void setGender(int gender) { this.gender = gender; }
	public final int getUnreadCount() { return unreadCount; }
	public final void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
	public final long getLastUpdateTime() { return lastUpdateTime; }
	public final void setLastUpdateTime(long time) { this.lastUpdateTime = time; }
	public final long getUpdateTime() { return lastUpdateTime; }
	public final void setUpdateTime(long time) { this.lastUpdateTime = time; }
	public final int getType() { return type; }
	public final void setType(int type) { this.type = type; }
	public final String getInfo() { return info; }
	public final void setInfo(String info) { this.info = info; }
	public final boolean isReading() { return reading; }
	public final void setReading(boolean reading) { this.reading = reading; }
	public final int getScrollPosition() { return scrollPosition; }
	public final void setScrollPosition(int scrollPosition) { this.scrollPosition = scrollPosition; }
	public final boolean isMystery() { return mystery; }
	public final void setMystery(boolean mystery) { this.mystery = mystery; }
	public final boolean isRoomAdmin() { return roomAdmin; }
	public final void setRoomAdmin(boolean roomAdmin) { this.roomAdmin = roomAdmin; }
	public final boolean hasBadge() { return roomAdmin; }
	public final String getSender() { return sender; }
	public final void setSender(String sender) { this.sender = sender; }
	public final long getRoomId() { return roomId; }
	public final void setRoomId(long roomId) { this.roomId = roomId; }
	public final int getMode() { return mode; }
	public final void setMode(int mode) { this.mode = mode; }
	public final int getState() { return state; }
	public final void setState(int state) { this.state = state; }

	public final List<ChatItem> getMessages() { return messages; }

	/** Takes the loaded messages in time order; null leaves an empty list. */
	public final void setMessages(List<ChatItem> list) {
		// The given list itself is kept and sorted in place, so the caller's list is reordered and
		// shared with this object.
		messages = list == null ? new ArrayList<ChatItem>() : list;
		// MessageOrderComparator sets the order that getTarget relies on to find the newest item
		// at the end.
		Collections.sort(messages, new MessageOrderComparator());
		voiceMessages = new ArrayList<ChatMessage>();
		// Rebuilt from scratch after sorting, so voice items keep the same relative order as in
		// messages.
		for (ChatItem item : messages)
			if (item instanceof ChatMessage)
				voiceMessages.add((ChatMessage) item);
	}

	public final List<ChatMessage> getVoiceMessages() { return voiceMessages; }

	/** The newest message, or null. */
	public final ChatItem getTarget() {
		return messages.size() == 0 ? null : messages.get(messages.size() - 1);
	}

	public final ChatItem getLastMessage() { return getTarget(); }

	/**
	 * Counts a message that arrives while this conversation is not on screen, with the ones before
	 * it still on the server (its level, from the presence's unread count).
	 */
	public final void onMessageAdded() {
		ChatItem last = getTarget();
		// Skips while the conversation is being read, when it is empty, or when the newest item is
		// the user's own; otherwise adds its level (negative counts as 0) plus one, so level 4
		// adds 5 and level -1 adds 1.
		if (!reading && last != null && !last.isMine())
			unreadCount += Math.max(last.getLevel(), 0) + 1;
	}

	/** Sets and stores the unread count; notify also reports it (7044). */
	public final void updateUnreadCount(int count, boolean notify) {
		unreadCount = count;
		// Stores only this conversation by wrapping it in a one-element list.
		ChatDatabase.getInstance().updateUnreadCounts(Collections.singletonList(this));
		if (notify)
			MessageBus.getInstance().sendMessage(new AppMessage(7044));
	}

	public final void removeMessage(ChatItem item) {
		messages.remove(item);
		// Removing from both lists keeps voiceMessages a subset of messages; matching goes through
		// ChatItem.equals, that is by key.
		voiceMessages.remove(item);
	}

	/** Drops the messages held in memory. */
	public final void release() {
		// Clears in place, so a list passed to setMessages is emptied too; profile fields and the
		// unread count stay.
		messages.clear();
		voiceMessages.clear();
	}

	@Override
	public boolean equals(Object o) {
		// Compares only userId, consistent with hashCode below.
		return o instanceof Conversation && ((Conversation) o).userId == userId;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits the same way Long.hashCode does.
		return (int) (userId ^ (userId >>> 32));
	}
}
