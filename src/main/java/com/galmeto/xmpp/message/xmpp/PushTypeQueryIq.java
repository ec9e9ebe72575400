/*
 * Builds a get IQ with an empty pushtype element in the pushtype-setting namespace; only the id
 * differs from one packet to the next.
 */
package com.galmeto.xmpp.message.xmpp;

public final class PushTypeQueryIq extends Stanza {

	public PushTypeQueryIq() {}

	private String id;

	public final void setId(String id) {
		this.id = id;
	}

	@Override
	public final String toXml() {
		StringBuffer xml = new StringBuffer();
		xml.append("<iq id=\"").append(id).append("\" type=\"get\">");
		xml.append("<pushtype xmlns=\"pushtype-setting\">");
		xml.append("</pushtype>");
		xml.append("</iq>");
		return xml.toString();
	}

}
