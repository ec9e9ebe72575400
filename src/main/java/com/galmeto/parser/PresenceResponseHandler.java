/*
 * Builds a LastMessage from a presence stanza for PresenceResponseParser. The presence element's
 * to and from attributes go onto the result and create a PresenceItemParser bound to it. Every
 * later start, end and text callback is forwarded to that item parser. Errors print the trace and
 * null the result.
 */
package com.galmeto.parser;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.LastMessage;

final class PresenceResponseHandler extends DefaultHandler {
	final PresenceResponseParser parser;
	
	PresenceResponseHandler( PresenceResponseParser parser ){
		super();
		this.parser = parser;
	}

	@Override
	public final void startDocument() {
		this.parser.result = new LastMessage();
	}


	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		qName = qName.toLowerCase( Locale.ENGLISH );
		
		boolean b = qName.equals("presence");
		if ( b ) {
			this.parser.result.setTo( attributes.getValue("to" ));
			this.parser.result.setFrom( attributes.getValue("from") );
			// A new item parser is made for each presence element, and until one exists other
			// elements and text are ignored.
			this.parser.itemParser = new PresenceItemParser(this.parser.result);
		} else if ( this.parser.itemParser != null )
			this.parser.itemParser.startElement( qName, attributes );
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		if ( this.parser.itemParser != null )
			this.parser.itemParser.endElement( qName );
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		if ( this.parser.itemParser != null ){
			this.parser.itemParser.characters( ch, start, length );
		}
	}

	@Override
	public final void error(SAXParseException exception) {
		handleError( exception );
	}

	@Override
	public final void fatalError( SAXParseException exception) {
		handleError( exception );
	}

	private void handleError( SAXParseException exception ){
		exception.printStackTrace();
		parser.result = null;
	}

}
