/*
 * Base for parsers that produce a ReceiveChatMessage. It holds the result, the inBody flag and the
 * body parser chosen by createBodyParser, and hands a ChatXmlHandler built with itself to SAX.
 * parseAttributes copies message attributes onto a message and is shared with MessageBodyParser,
 * whose history entries use the same body parsers for types 21 to 23.
 */
package com.galmeto.parser;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.ImageBody;
import com.galmeto.xmpp.message.TextBody;
import com.galmeto.xmpp.message.VoiceBody;
import com.galmeto.xmpp.message.ParsedMessage;
import com.galmeto.xmpp.message.ReceiveChatMessage;
import com.galmeto.xmpp.parser.MessageParser;
import com.galmeto.xmpp.parser.NumberParser;

public class MessageParserBase extends ParserBase {
	ReceiveChatMessage messageResult;
	
	boolean inBody = false;
	ElementParser textParser;
	/**
	 * Message type taken from the raw text in setText, which is -1 until setText runs.
	 */
	int depth = -1;
	
	@Override
	public final ParsedMessage getResult() {
		return messageResult;
	}
	
	@Override
	public final void setText(String text) {
		// Read here so the type is known before the text is delegated.
		this.depth = MessageParser.parseMsgType(text);

		super.setText(text);
	}
	private DefaultHandler handler = new ChatXmlHandler(this);
	
	@Override
	public final DefaultHandler getHandler() {
		return handler;
	}
	
	/**
	 * Attribute local names are lowercased with a fixed locale, so ID and id both match.
	 * Attributes not listed are ignored, and stamp is parsed as a long.
	 */
	static void parseAttributes( Attributes attributes, ReceiveChatMessage message ){
		for( int i = 0; i < attributes.getLength(); i++ ){
			String localName = attributes.getLocalName( i).toLowerCase( Locale.ENGLISH );
			String value = attributes.getValue(i);
			
			if( localName.equals( "id" ))
				message.setId( value );
			else{
				if( localName.equals( "from" ))
					message.setFrom(value);
				else {
					if( localName.equals( "type" ))
						message.setType( value );
					else {
						if( localName.equals( "to" ))
							message.setTo( value );
						else if( localName.equals( "stamp" ))
							message.setStamp( NumberParser.parseLong( value ));
					}
				}
			}
		}
	}
	
	/**
	 * Replaces the message body and the shared textParser for types 21, 22 and 23. Any other value
	 * leaves both as they were, so an earlier textParser stays in place.
	 */
	final void createBodyParser( int bodyType, ReceiveChatMessage message ){
		switch( bodyType ){
		case 21: // text body
			message.setBody( new TextBody() );
			this.textParser = new TxtParser( message.getBody() );
			return;
		case 22: // image body
			message.setBody( new ImageBody() );
			this.textParser = new ImageUrlParser( message.getBody() );
			return;
		case 23: // voice body
			message.setBody( new VoiceBody() );
			this.textParser = new AudioParser( message.getBody() );
			return;
		}
	}
}
