package com.galmeto.xmpp.message.xmpp;

import com.galmeto.xmpp.XmppConfig;

/**
 * Opens the stream; the server answers with its own stream header, which starts the auth step.
 */
public final class StreamStartIq extends Stanza {

	@Override
	public final String toXml() {
		return "<stream:stream to='" + XmppConfig.getInstance().getHost()
				+ "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>";
	}
}
