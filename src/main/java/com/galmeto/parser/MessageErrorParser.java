/*
 * The parser is paired with its own MessageErrorHandler. ParserBase.setText runs that handler,
 * which writes the message field that getMessage returns, or leaves it null after a failed parse.
 */
package com.galmeto.parser;

import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.IQErrorMessage;
import com.galmeto.xmpp.message.ParsedMessage;

public final class MessageErrorParser extends ParserBase {
	
	/**
	 * getMessage returns null until this field is set.
	 */
	IQErrorMessage message;
	
	private DefaultHandler handler = new MessageErrorHandler(this);
	
	@Override
	public final ParsedMessage getMessage() {
		return message;
	}

	@Override
	public final DefaultHandler getHandler() {
		return handler;
	}

}
