/*
 * Builds an IQErrorMessage for MessageErrorParser from a message-level error. The message element
 * supplies the id and the error element supplies the code. It writes the parser's message field,
 * which startDocument creates fresh for each document and either error callback sets to null after
 * printing the trace.
 */
package com.galmeto.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.IQErrorMessage;

final class MessageErrorHandler extends DefaultHandler {
	final MessageErrorParser parser;
	
	MessageErrorHandler( MessageErrorParser messageResult ){
		super();
		this.parser = messageResult;
	}

	@Override
	public final void startDocument() {
		 parser.message = new IQErrorMessage();
	}
	
	@Override
	public final void error(SAXParseException exception) {
		handleError( exception );
	}

	@Override
	public final void fatalError(SAXParseException exception) {
		handleError( exception );
	}
	
	private void handleError( SAXParseException exception ){
		exception.printStackTrace();
		parser.message = null;
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ( qName.equalsIgnoreCase( "message" ) ) {
			parser.message.setId( attributes.getValue( "id" ) );
		} else {
			if ( qName.equalsIgnoreCase( "error" ) ) {
				parser.message.setErrorCode( attributes.getValue( "code" ) );
			}
		}
	}

}
