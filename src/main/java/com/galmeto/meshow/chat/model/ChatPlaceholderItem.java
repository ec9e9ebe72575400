package com.galmeto.meshow.chat.model;

/** Room line whose text depends on the room mode. */
public class ChatPlaceholderItem extends ChatItem {
	public int getKind() { return 3; }
	public int getCategory() { return 2; }
}
