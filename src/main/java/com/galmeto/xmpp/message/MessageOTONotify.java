/*
 * A one-to-one notification holding the addresses, id, stamp, body and thread supplied by a
 * parser. getToUserId derives the numeric recipient id from the to JID, and getType reports
 * MESSAGE_NOTIFY.
 */
package com.galmeto.xmpp.message;

import android.text.TextUtils;

/**
 * 单聊 推送消息
 */
public final class MessageOTONotify extends ParsedMessage {

	private String to;
	private String from;
	private String id;
	private int status;
	private long stamp;
	private OtoBody body;
	private String thread;
	
	@Override
	public final PacketType getType() {
		return PacketType.MESSAGE_NOTIFY;
	}
	
	public final void setTo(String to) {
		this.to = to;
	}
	public final void setFrom(String from) {
		this.from = from;
	}
	
	public final void setId(String id) {
		this.id = id;
	}
	public final void setStamp(long stamp) {
		this.stamp = stamp;
	}

	public final OtoBody getBody() {
		return body;
	}

	public final void setBody(OtoBody body) {
		this.body = body;
	}
	
	public final void setThread(String thread) {
		this.thread = thread;
	}
	
	// user id is the part of the JID before '@'
	public final long getToUserId(){
		String t = to;
		// "2048@host" gives 2048, and null or empty gives 0. A JID without '@' makes substring
		// throw, and a non-digit prefix makes Long.valueOf throw NumberFormatException.
		return TextUtils.isEmpty(t)?0:Long.valueOf(t.substring(0, t.indexOf("@")));
	}
	
	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append("MessageOTONotify [");
		b.append("to=");
		b.append(to);
		b.append(", from=");
		b.append(from);
		b.append(", id=");
		b.append(id);
		b.append(", status=");
		b.append(status);
		b.append(", stamp=");
		b.append(stamp);
		b.append(", body=");
		b.append(body);
		b.append("]");
		return b.toString();
	}
}
