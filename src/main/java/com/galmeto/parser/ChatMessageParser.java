/*
 * Parses a chat notification into a MessageOTONotify through a ChatMessageHandler, which writes
 * straight into this object's package-private fields.
 */
package com.galmeto.parser;

import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.OtoBody;
import com.galmeto.xmpp.message.ParsedMessage;
import com.galmeto.xmpp.message.MessageOTONotify;
import com.galmeto.xmpp.parser.MessageParser;

public final class ChatMessageParser extends ParserBase {
	MessageOTONotify result;
	
	boolean inBody = false;
	ElementParser bodyParser;
	/**
	 * Message type taken from the raw text in setText. It stays -1 until then, and only 11 yields
	 * a body parser.
	 */
	int bodyType = -1;
	
	@Override
	public final ParsedMessage getResult() {
		return this.result;
	}

	@Override
	public final void setText(String text) {
		// The handler's startDocument reads bodyType, so it is taken from the text here before
		// delegating.
		this.bodyType = MessageParser.parseMsgType(text);
		
		super.setText(text);
	}
	
	private DefaultHandler handler = new ChatMessageHandler(this);

	@Override
	public final DefaultHandler getHandler() {
		return handler;
	}

	/**
	 * Type 11 gets an OtoBody filled by JsonBodyParser, and any other type leaves bodyParser
	 * unchanged and the body unset.
	 */
	final void createBodyParser( int bodyType, MessageOTONotify message ){
		switch( bodyType ){
		case 11: // JSON body
			message.setBody(new OtoBody() );
			this.bodyParser = new JsonBodyParser( message.getBody() );
			
			return;
		}
	}
}
