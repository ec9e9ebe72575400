/*
 * Holds one string exposed as both content and text; kind 0, category 1.
 */
package com.galmeto.meshow.chat.model;

/** A text message (content_type 3). */
public class ChatHintItem extends ChatItem {
	private String content;

	public int getKind() { return 0; }
	public int getCategory() { return 1; }
	/**
	 * Overrides the ChatItem default of false.
	 */
	public boolean isHidden() { return true; }
	public final String getContent() { return content; }
	public final void setContent(String content) { this.content = content; }
	/**
	 * Reads the same field as getContent.
	 */
	public final String getText() { return content; }
}
