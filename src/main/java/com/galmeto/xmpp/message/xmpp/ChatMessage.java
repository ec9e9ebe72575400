/*
 * Wraps a MessageBody in a chat message stanza. toXml writes the recipient as to@host, with the
 * host taken from XmppConfig, adds the id, then appends body.toXml. setBody must be called before
 * toXml, because the body is dereferenced without a null check.
 */
package com.galmeto.xmpp.message.xmpp;

import com.galmeto.xmpp.XmppConfig;
import com.galmeto.xmpp.message.MessageBody;

public final class ChatMessage extends Stanza {

	private String to;
	private String id;
	private MessageBody body;

	public ChatMessage() {
	}

	@Override
	public final String toXml() {
		StringBuffer xml = new StringBuffer();
		// The to attribute is single-quoted, which escapeXml covers by turning apostrophes into
		// &apos;. The host is appended as given.
		xml.append("<message to='").append(escapeXml(to)).append("@").append(XmppConfig.getInstance().getHost()).append("' id=\"").append(escapeXml(id)).append("\" xmlns=\"jabber:client\" type=\"chat\">");
		xml.append(body.toXml());
		xml.append("</message>");

		return xml.toString();
	}

	/**
	 * Returns null for null input, and StringBuffer writes that as the text null.
	 */
	private static String escapeXml(String value) {
		if (value == null)
			return null;
		StringBuffer out = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	public final String getTo() {
		return to;
	}

	public final void setTo(String to) {
		this.to = to;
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
}
