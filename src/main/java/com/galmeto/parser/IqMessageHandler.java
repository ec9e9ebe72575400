/*
 * Fills an IQResultMessage for the owning IqMessageParser with only the id of the iq element.
 * Errors clear the result without printing anything, so a malformed stanza yields null from
 * getResult.
 */
package com.galmeto.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.IQResultMessage;

final class IqMessageHandler extends DefaultHandler {
	final IqMessageParser parser;
	
	IqMessageHandler( IqMessageParser parser ){
		super();
		this.parser = parser;
	}

	@Override
	public final void startDocument() {
		this.parser.result = new IQResultMessage();
	}

	@Override
	public final void error(SAXParseException exception) {
			clearResult();
	}

	@Override
	public final void fatalError(SAXParseException exception) {
		clearResult();
	}

	private void clearResult() {
		this.parser.result = null;
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		if( qName.equalsIgnoreCase(  "iq" )  ){
			// Attributes are scanned so that the id name matches ignoring case, and if id appears
			// more than once the last one wins.
			for( int i = 0; i < attributes.getLength(); i++ ){
				String localname = attributes.getLocalName(i);
				String value = attributes.getValue(i);
				if( localname.equalsIgnoreCase( "id" ))
					parser.result.setId( value );
			
			}
		}
	}
}
