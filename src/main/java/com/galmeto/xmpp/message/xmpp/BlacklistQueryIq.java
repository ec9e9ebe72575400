/*
 * Builds a get IQ that asks blacklist-manage for a page of entries. The offset and limit are
 * written as attributes, 0 and 10 by default.
 */
package com.galmeto.xmpp.message.xmpp;

/**
 * Query blacklist
 * 
 */
public final class BlacklistQueryIq extends Stanza {
	private String id;

	public BlacklistQueryIq() {
	}

	/**
	 * offset
	 */
	private int offset;

	/**
	 * limit
	 */
	private int limit = 10;

	@Override
	public final String toXml() {
		StringBuffer xml = new StringBuffer();
		// A null id is written as the text null.
		xml.append("<iq id=\"").append(id).append("\" type=\"get\">");
		xml.append("<blacklist xmlns=\"blacklist-manage\" offset=\"").append(
				offset).append("\" limit=\"").append(limit).append("\">");
		xml.append("</blacklist>");
		xml.append("</iq>");

		return xml.toString();
	}

	public final void setId(String id) {
		this.id = id;
	}
}
