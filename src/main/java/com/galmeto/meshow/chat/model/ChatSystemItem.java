package com.galmeto.meshow.chat.model;

/** A notice line (content_type 0), e.g. a blacklist change or a room system text. */
public class ChatSystemItem extends ChatItem {
	private String text;

	public int getKind() { return 3; }
	public int getCategory() { return 1; }
	public final String getText() { return text; }
	public final void setText(String text) { this.text = text; }
	public final String getContent() { return text; }
	public final void setContent(String content) { this.text = content; }
}
