package com.galmeto.meshow.chat.model;

/** Room line of a user's action (song, score); the user who acted is the conversation. */
public class ChatActionItem extends ChatItem {
	private String targetName;
	private int targetLevel;
	private String songInfo = "";

	public int getKind() { return 3; }
	public int getCategory() { return 4; }
	public final void setTargetName(String targetName) { this.targetName = targetName; }
	public final String getSongName() { return targetName; }
	public final String getSongInfo() { return songInfo; }
	public final void setTargetLevel(int targetLevel) { this.targetLevel = targetLevel; }
	public final int getScore() { return targetLevel; }
	public final Conversation getTargetUser() { return getConversation(); }
}
