/*
 * Image notice row, kind 0 and category 4, whose getters read their setters' fields under other
 * names.
 */
package com.galmeto.meshow.chat.model;

/** Room line with a user's emoji image. */
public class ChatProfileItem extends ChatItem {
	private int userId;
	private String emojiText;
	private String nickname;
	private String iconUrl;
	private String roomName;

	public int getKind() { return 0; }
	public int getCategory() { return 4; }
	public final void setUserId(int userId) { this.userId = userId; }
	/**
	 * Returns the value given to setUserId; no separate count field exists.
	 */
	public final int getCount() { return userId; }
	public final void setEmojiText(String emojiText) { this.emojiText = emojiText; }
	/**
	 * getImageText, getName and getImageUrl likewise read emojiText, nickname and iconUrl.
	 */
	public final String getImageText() { return emojiText; }
	public final void setNickname(String nickname) { this.nickname = nickname; }
	public final String getName() { return nickname; }
	public final void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public final String getImageUrl() { return iconUrl; }
	public final void setRoomName(String roomName) { this.roomName = roomName; }
	public final String getRoomName() { return roomName; }
}
