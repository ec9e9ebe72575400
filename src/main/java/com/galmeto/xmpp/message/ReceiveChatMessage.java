/*
 * An incoming chat message that ChatXmlHandler creates at the start of a parse. It holds the
 * attributes of the message element and a MessageBody whose concrete type decides which body
 * fields exist. getFromUserId and getToUserId both go through parseUserId.
 */
package com.galmeto.xmpp.message;

import android.text.TextUtils;

public final class ReceiveChatMessage extends ParsedMessage {

	private String from;
	private String to;
	private String id;
	private String type;
	/**
	 * Stays null until setBody is called.
	 */
	private MessageBody body;
	private long stamp;
	
	
	public final void setTo(String to) {
		this.to = to;
	}
	
	public final long getStamp() {
		return stamp;
	}
	public final void setStamp(long stamp) {
		this.stamp = stamp;
	}
	
	public final void setType(String type) {
		this.type = type;
	}
	public final void setFrom(String from) {
		this.from = from;
	}
	
	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final MessageBody getBody() {
		return body;
	}

	public final void setBody(MessageBody body) {
		this.body = body;
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append("ReceiveChatMessage [");
		b.append("from=");
		b.append(from);
		b.append(", to=");
		b.append(to);
		b.append(", id=");
		b.append(id);
		b.append(", body=");
		b.append(body);
		b.append(", type=");
		b.append(type);
		b.append(", stamp=");
		b.append(stamp);
		b.append("]");
		return b.toString();
	}
	
	@Override
	public final PacketType getType() {
		return PacketType.MESSAGE_CHAT;
	}
	
	public final long getFromUserId(){
		return parseUserId(from);
	}
	
	public final long getToUserId(){
		return parseUserId(to);
	}
	
	// user id is the part of the JID before '@'
	private static long parseUserId(String s){
		// "4096@host" gives 4096, and null or empty gives 0. A string without '@' makes substring
		// throw StringIndexOutOfBoundsException, and a non-digit prefix makes Long.valueOf throw
		// NumberFormatException.
		return TextUtils.isEmpty(s)?0:Long.valueOf(s.substring(0, s.indexOf("@")));
	}

}
