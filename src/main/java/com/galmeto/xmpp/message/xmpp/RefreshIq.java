/*
 * Builds a get IQ in the jabber:iq:refresh namespace that asks for up to maxStanzas stored
 * messages for a user after a given time. The setters fill the attributes, and toXml writes them
 * in one pass.
 */
package com.galmeto.xmpp.message.xmpp;

/**
 * 
 * Refresh messages after time
 *
 */
public final class RefreshIq extends Stanza {

	private String id;
	private String userId;
	/**
	 * Written as since="0" unless setSince is called.
	 */
	private long since;
	/**
	 * The default cap of 20 is sent unless setMaxStanzas changes it.
	 */
	private int maxStanzas = 20;

	public RefreshIq() {
	}

	@Override
	public final String toXml() {
		StringBuffer xml = new StringBuffer();
		xml.append("<iq id=\"").append(escapeXml(id)).append("\" type=\"get\">");
		// id and userId are escaped because they sit inside double-quoted attributes. since and
		// maxStanzas are numbers and need no escaping.
		xml.append("<query xmlns=\"jabber:iq:refresh\" userid=\"").append(escapeXml(userId)).append("\" ");
		xml.append("since=\"").append(since).append("\" ");
		xml.append("maxstanzas=\"").append(maxStanzas).append("\"");
		xml.append(">");
		xml.append("</query>");
		xml.append("</iq>");

		return xml.toString();
	}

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
	public final void setId(String id) {
		this.id = id;
	}

	/**
	 * set userid
	 */
	public final void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * set since
	 */
	public final void setSince(long since) {
		this.since = since;
	}

	/**
	 * @param maxStanzas
	 *            the maxStanzas to set
	 */
	public final void setMaxStanzas(int maxStanzas) {
		this.maxStanzas = maxStanzas;
	}
	
	public final String getId() {
		return id;
	}
}
