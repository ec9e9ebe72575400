package com.galmeto.meshow.chat.model;

/** Room line introducing a user by name. */
public class ChatDividerItem extends ChatItem {
	public int getKind() { return 3; }
}
