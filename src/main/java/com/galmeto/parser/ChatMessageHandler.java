/*
 * Collects a chat notification into the MessageOTONotify held by the owning ChatMessageParser,
 * using SAX callbacks. startDocument creates the result and asks the parser for a body parser
 * chosen by its bodyType, so that type must already be set. Attributes of the message element go
 * onto the result, and elements and text inside body are passed to the body parser. The parser's
 * inBody flag is shared state that these callbacks toggle. A SAX error or fatal error clears the
 * result, so getResult then returns null.
 */
package com.galmeto.parser;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.MessageOTONotify;
import com.galmeto.xmpp.parser.NumberParser;

final class ChatMessageHandler extends DefaultHandler {
	final ChatMessageParser parser;
	
	ChatMessageHandler( ChatMessageParser parser ){
		super();
		this.parser = parser;
	}
	
	@Override
	public final void startDocument() {
		parser.result = new MessageOTONotify();
		parser.createBodyParser( parser.bodyType, parser.result );
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Lowercased with a fixed locale so that matching does not change with the device locale,
		// and the body parser receives this same lowercase name.
		qName = qName.toLowerCase( Locale.ENGLISH );
		
		boolean b = qName.equals("message");
		if ( b ) {
			MessageOTONotify message = parser.result;
			for( int i = 0; i < attributes.getLength(); i++ ){
				String localname = attributes.getLocalName( i).toLowerCase( Locale.ENGLISH );
				String value = attributes.getValue( i );
				
				if( localname.equals("id") )
					message.setId( value );
				else{
					if( localname.equals("from") )
						message.setFrom( value );
					else {
						// The type attribute is stored through setThread.
						if( localname.equals("type") )
							message.setThread( value );
						else {
							if( localname.equals("to") )
								message.setTo( value );
							else
								if( localname.equals("stamp") )
									message.setStamp( NumberParser.parseLong( value ));
						}
					}
				}
			}
		}else {
			b = qName.equals("body");
			if (b )
				parser.inBody = true;
			else if( parser.bodyParser != null && parser.inBody )
					parser.bodyParser.setName( qName );

		}
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		boolean b = qName.equalsIgnoreCase("body");
		if ( b ) {
			parser.inBody = false;
		}
		// Closing a child inside body clears the body parser's name, so text between children is
		// not assigned to the previous field. Closing body itself leaves the name alone because
		// inBody is already false at this point.
		if ( parser.bodyParser != null ){
			if( parser.inBody )
				parser.bodyParser.name = null;
		}
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		if ( parser.inBody && parser.bodyParser != null )
			parser.bodyParser.handleText(ch, start, length);
	}

	@Override
	public final void error(SAXParseException exception) {
		handleError( exception );
	}


	@Override
	public final void fatalError(SAXParseException exception) {
		handleError( exception );
	}

	/**
	 * Prints the trace and drops the partial result, so callers see null instead of a half-filled
	 * message.
	 */
	private void handleError( SAXParseException exception ){
		exception.printStackTrace();
		parser.result = null;
	}

}
