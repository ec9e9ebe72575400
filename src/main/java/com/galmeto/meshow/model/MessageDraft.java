/*
 * Mutable draft of one outgoing message: a type code, text, an image URL, an extra string and a
 * target. Each is stored exactly as passed, with no validation and no link between the type and
 * which fields are filled, so any of them may be null.
 */
package com.galmeto.meshow.model;

public final class MessageDraft {
	
	private int messageType;
	private String text;
	private String imageUrl;
	private String extra;
	private String target;
	
	public final void setMessageType(int messageType){
		this.messageType = messageType;
	}

	public final String getText(){
		return text;
	}

	public final void setText(String text){
		this.text = text;
	}

	public final String getImageUrl(){
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl){
		this.imageUrl = imageUrl;
	}

	public final String getExtra(){
		return extra;
	}

	public final void setExtra(String extra){
		this.extra = extra;
	}

	public final String getTarget(){
		return target;
	}

	public final void setTarget(String target){
		this.target = target;
	}

}
