package com.galmeto.parser;

import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.Message2;
import com.galmeto.xmpp.message.StreamErrorMessage;

public final class StreamErrorParser extends ParserBase {

	/**
	 * Created at startDocument by StreamErrorSaxHandler; getMessage returns null before any parse.
	 */
	StreamErrorMessage message;

	private DefaultHandler handler = new StreamErrorSaxHandler(this);

	@Override
	public final Message2 getMessage() {
		return message;
	}

	@Override
	public final DefaultHandler getHandler() {
		return handler;
	}
	
}
