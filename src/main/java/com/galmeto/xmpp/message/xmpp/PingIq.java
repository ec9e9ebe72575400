/*
 * Builds a ping IQ of type get, addressed to the host from XmppConfig. It carries the id set
 * through setId and an empty urn:xmpp:ping child.
 */
package com.galmeto.xmpp.message.xmpp;

import com.galmeto.xmpp.XmppConfig;

/**
 * Ping Packet
 *
 */
public final class PingIq extends Stanza {

	private String id;

	public PingIq() {
	}

	@Override
	public final String toXml() {
		String host = XmppConfig.getInstance().getHost();
		StringBuffer xml = new StringBuffer();
		xml.append("<iq to='").append(host).append("' id=\"").append(this.id).append("\" xmlns=\"jabber:client\" type=\"get\">");
		xml.append("<ping xmlns=\"urn:xmpp:ping\"/>");
		xml.append("</iq>");

		return xml.toString();
	}

	public final void setId(String id) {
		this.id = id;
	}

}
