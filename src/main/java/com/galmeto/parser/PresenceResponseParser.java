/*
 * Exposes the LastMessage that its PresenceResponseHandler builds, and keeps the item parser that
 * handler creates for presence children. The handler writes both fields.
 */
package com.galmeto.parser;

import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.LastMessage;
import com.galmeto.xmpp.message.ParsedMessage;

public final class PresenceResponseParser extends ParserBase {
	LastMessage result;
	PresenceItemParser itemParser;
	
	@Override
	public final ParsedMessage getResult() {
		return this.result;
	}

	private DefaultHandler handler = new PresenceResponseHandler(this);
	
	@Override
	public final DefaultHandler getHandler() {
		return handler;
	}

}
