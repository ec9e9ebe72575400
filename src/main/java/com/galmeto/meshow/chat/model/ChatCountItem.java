package com.galmeto.meshow.chat.model;

/** Room line of a user's action on another user (e.g. a lucky gift). */
public class ChatCountItem extends ChatItem {
	private int actionCode;
	private int amount;

	public int getKind() { return 3; }
	public int getCategory() { return 6; }
	public final void setActionCode(int actionCode) { this.actionCode = actionCode; }
	public final int getType() { return actionCode; }
	public final void setAmount(int amount) { this.amount = amount; }
	public final int getAmount() { return amount; }
	public final Conversation getSourceUser() { return getConversation(); }
	public final Conversation getTargetUser() { return getTarget(); }
}
