/*
 * Holds the StreamErrorMessage that StreamErrorSaxHandler fills during a parse and returns it from
 * getMessage.
 */
package com.galmeto.parser;

import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.ParsedMessage;
import com.galmeto.xmpp.message.StreamErrorMessage;

public final class StreamErrorParser extends ParserBase {

	StreamErrorMessage message;

	private DefaultHandler handler = new StreamErrorSaxHandler(this);

	@Override
	public final ParsedMessage getMessage() {
		return message;
	}

	@Override
	public final DefaultHandler getHandler() {
		return handler;
	}
	
}
