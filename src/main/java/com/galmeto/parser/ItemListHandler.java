/*
 * Builds a QueryPushSettingResultMessage from a push-setting reply for ItemListParser. The iq
 * element gives the id, and through setStamp also the number before the @ in its to attribute. An
 * item element sets the push flag. Errors print the trace and null the result.
 */
package com.galmeto.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.QueryPushSettingResultMessage;
import com.galmeto.xmpp.parser.NumberParser;

final class ItemListHandler extends DefaultHandler {
	final ItemListParser parser;
	
	ItemListHandler(ItemListParser parser){
		super();
		this.parser = parser;
	}
	
	@Override
	public final void startDocument() {
		this.parser.result = new QueryPushSettingResultMessage();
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
		this.parser.result = null;
	}

	@Override
	public final void startElement(final String uri, final String localName, final String qName, Attributes attributes) {
		boolean b = qName.equalsIgnoreCase( "iq" );
		if( b ){
			this.parser.result.setId( attributes.getValue( "id" ));
			String ustr = attributes.getValue( "to" );
			// The to attribute must be present and contain @. For to="12345@host" the substring is
			// "12345", so setStamp gets 12345.
			this.parser.result.setStamp(NumberParser.parseLong( ustr.substring( 0, ustr.indexOf("@"))));
		}else {
			b = qName.equalsIgnoreCase("item");
			if( b ){
				// Only a pushtype of 1 turns push on, and with several item elements the last one
				// decides.
				this.parser.result.setPush( NumberParser.parseInt(attributes.getValue("pushtype")) == 1 ? true : false);
			}
		}
	}
}
