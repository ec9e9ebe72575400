package com.galmeto.meshow.chat.model;

/** Room line telling whether a gold action succeeded. */
public class ChatFlagItem extends ChatItem {
	private boolean online;

	public int getKind() { return 0; }
	public int getCategory() { return 3; }
	public final void setOnline(boolean online) { this.online = online; }
	public final boolean isSuccess() { return online; }
}
