/*
 * Outgoing packet base: each subclass renders itself through toXml.
 */
package com.galmeto.xmpp.message.xmpp;

import com.galmeto.xmpp.message.Sendable;

public abstract class Stanza implements Sendable {
	public abstract String toXml();
}
