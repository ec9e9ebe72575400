/*
 * Builds the login IQ of type set in the jabber:iq:auth namespace. It uses the username and
 * password given at construction, plus an id and a last-message time that are set before toXml
 * runs.
 */
package com.galmeto.xmpp.message.xmpp;

/**
 * 
 * Login auth packet.
 *
 */
public final class AuthIq extends Stanza {

	private String id;
	/**
	 * The default of 0 is sent unless setLastMsgTime runs first.
	 */
	private long lastMsgTime = 0;
	private String username;
	private String password;

	public AuthIq(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public final void setLastMsgTime(long lastMsgTime) {
		this.lastMsgTime = lastMsgTime;
	}

	public final String getId() {
		return this.id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	@Override
	public final String toXml() {
		// id, username and password pass through escapeXml. A null id yields the text null in the
		// attribute, because string concatenation prints null.
		StringBuffer xml = new StringBuffer("<iq id=\"" + escapeXml(this.id) + "\" type=\"set\">");
		xml.append("<query xmlns=\"jabber:iq:auth\"><username>")
				.append(escapeXml(username)).append("</username>");
		xml.append("<password>").append(escapeXml(password)).append("</password>")
				.append("<resource>3_5</resource><lastmsgtime>")
				.append(lastMsgTime)
				.append("</lastmsgtime><version>1.0</version></query></iq>");
		return xml.toString();
	}

	/**
	 * Replaces the five XML special characters, quotes included, with entities so that values can
	 * sit inside quoted attributes. Returns null for null input.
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
}
