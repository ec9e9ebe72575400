/*
 * Needs no XML parsing: getMessage builds a new StreamEndMessage on each call, getHandler returns
 * null and setTextParser does nothing.
 */
package com.galmeto.parser;

import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.ParsedMessage;
import com.galmeto.xmpp.message.StreamEndMessage;

/**
 * end message parser.
 *
 */
public final  class StreamEndParser extends ParserBase {
	
	@Override
	public final ParsedMessage getMessage() {
		return new StreamEndMessage();
	}

	@Override
	public final void setTextParser(String tag) {
		
	}

	@Override
	public final DefaultHandler getHandler() {
		return null;
	}

}
