/*
 * Keeps the stream-opening response built by StreamStreamSaxHandler and the name of the last
 * element the handler saw.
 */
package com.galmeto.parser;

import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.ParsedMessage;
import com.galmeto.xmpp.message.StreamStreamResponseMessage;

public final class  StreamStreamParser extends ParserBase {
	
	StreamStreamResponseMessage message = null;
	
	/**
	 * Starts as an empty string rather than null, so it can be read before any element has been
	 * seen.
	 */
	String currentTag = "";
	
	private DefaultHandler handler = new StreamStreamSaxHandler(this);

	@Override
	public final ParsedMessage getMessage() {
		return message;
	}

	@Override
	public final DefaultHandler getHandler() {
		return handler;
	}
}
