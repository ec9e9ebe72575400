/*
 * Builds an IQErrorMessage for the owning IqErrorParser. startDocument creates it, the iq
 * element's id attribute supplies the id, and the error element's code attribute supplies the
 * code. A SAX error or fatal error prints the trace and sets the result to null.
 */
package com.galmeto.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.IQErrorMessage;

final class IqErrorHandler extends DefaultHandler {
	final IqErrorParser parser;
	
	IqErrorHandler( IqErrorParser parser ){
		super();
		this.parser = parser;
	}
	
	@Override
	public final void startDocument() {
		this.parser.result = new IQErrorMessage();

	}

	@Override
	public final void error(SAXParseException exception) {
		handleError( exception );
	}

	@Override
	public final void fatalError(SAXParseException exception) {
		handleError( exception );
	}

	private void handleError(SAXParseException exception) {
		exception.printStackTrace();
		parser.result = null;
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Element names match ignoring case, but attributes are looked up by exact name and give
		// null when absent.
		if( qName.equalsIgnoreCase(  "iq" ) )
			parser.result.setId( attributes.getValue(  "id" )  );
		else 
			if( qName.equalsIgnoreCase(  "error" ) ){
				parser.result.setErrorCode( attributes.getValue(  "code" )  );
			}
	}
	
	
}
