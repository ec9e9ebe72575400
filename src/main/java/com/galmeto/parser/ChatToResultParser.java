/*
 * Holds the delivery-result message that ChatToResultSaxHandler builds during a parse. getMessage
 * returns whatever the handler left there, which is null after a parse error.
 */
package com.galmeto.parser;

import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.ChatToResultMessage;
import com.galmeto.xmpp.message.ParsedMessage;

public final class ChatToResultParser extends ParserBase {
	
	ChatToResultMessage message;
	
	/**
	 * The handler is created with this parser so it can write straight into the package-private
	 * message field.
	 */
	private DefaultHandler handler = new ChatToResultSaxHandler(this);
	
	@Override
	public final ParsedMessage getMessage() {
		return message;
	}

	@Override
	public final DefaultHandler getHandler() {
		return handler;
	}

}
