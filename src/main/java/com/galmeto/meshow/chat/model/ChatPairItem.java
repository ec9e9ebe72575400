package com.galmeto.meshow.chat.model;

/** Room welcome line of a verified user. */
public class ChatPairItem extends ChatItem {
	private String name;
	private String identity;

	public int getKind() { return 3; }
	public int getCategory() { return 7; }
	public final String getName() { return name; }
	public final String getIdentity() { return identity; }
}
