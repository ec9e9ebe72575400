/*
 * Turns each message element inside a history query into a ReceiveChatMessage and adds it to a
 * HistoryMessage. QueryResponseHandler's callbacks drive it, not SAX directly. The msgtype
 * element's text picks one of the body parsers inherited from MessageParserBase, and text inside
 * body goes to that parser.
 */
package com.galmeto.parser;

import java.util.Locale;

import org.xml.sax.Attributes;

import com.galmeto.xmpp.message.HistoryMessage;
import com.galmeto.xmpp.message.ReceiveChatMessage;
import com.galmeto.xmpp.parser.NumberParser;

public final class MessageBodyParser extends MessageParserBase{
	private ReceiveChatMessage message;
	/**
	 * Last opened tag, lowercased, which stays set until the next start tag.
	 */
	private String currentTag = null;
	private boolean inBody2 = false;
	private HistoryMessage listener;
	
	public MessageBodyParser( HistoryMessage listener ){
		this.listener = listener;
	}
	
	public final void characters(char[] chars, int start, int length) {
		// Each text chunk read while msgtype is current is parsed as a type and builds a fresh
		// body on the current message, for example 22 gives an ImageBody.
		if( "msgtype".equals(this.currentTag) ){
			createBodyParser(  NumberParser.parseInt( new String(chars, start, length) ) ,message);
		}

		if ( this.inBody2 && this.textParser != null)
			this.textParser.handleText(chars, start, length);
	}
	

	
	public final void endElement( String tag) {
		if ( tag.equalsIgnoreCase ( "body" ) ){
			this.inBody2 = false;
		}else{
			// A finished message element hands the built message to the listener, if one was
			// given.
			if( tag.equals("message")){
				if( listener != null ){
					listener.addChatMessage(message);
				}
			}
		}
		
		if ( this.textParser != null && this.inBody2 ){
			this.textParser.name = null;
		}
	}

	/**
	 * Tags are lowercased once here, so currentTag and the names given to the body parser are
	 * lowercase.
	 */
	public final void startElement( String tag, Attributes attributes) {
		tag = tag.toLowerCase( Locale.ENGLISH );
		
		boolean b = tag.equals( "message" );
		if (b) {
			this.message = new ReceiveChatMessage();
			parseAttributes( attributes, message);
		} else {
			b = tag.equals( "body" );
			if (b)
				this.inBody2 = true;
			else {
				if ( this.textParser != null && this.inBody2){
					this.textParser.setName(tag);
				}
			}
		}
		this.currentTag = tag;
	}
}
