/*
 * Holds a notice row's text and a flag, read through differently named getters; kind 3, category
 * 3.
 */
package com.galmeto.meshow.chat.model;

/** Room notice line. */
public class ChatBannerItem extends ChatItem {
	private String text;
	private boolean special;

	public int getKind() { return 3; }
	public int getCategory() { return 3; }
	public final void setText(String text) { this.text = text; }
	/**
	 * Reads the same field that setText writes.
	 */
	public final String getBonusText() { return text; }
	public final void setPrivate(boolean special) { this.special = special; }
	public final boolean isSpecial() { return special; }
	/**
	 * Gives the receiver from ChatItem.getTarget, not the sender.
	 */
	public final Conversation getTargetUser() { return getTarget(); }
}
