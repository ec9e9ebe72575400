/*
 * Renders only the closing stream tag, which ends the XMPP stream.
 */
package com.galmeto.xmpp.message.xmpp;

public final class StreamEndIq extends Stanza {

	public StreamEndIq(){}

	@Override
	final public String toXml() {
		return "</stream:stream>";
	}
}
