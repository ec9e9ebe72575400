/*
 * Builds a QueryBlackListResultMessage for TextValueParser. The iq id goes onto the result, and
 * text found directly inside an item element is passed to parseUserIdList. The current element
 * name is shared through the parser and cleared at every end tag, so text after a closing tag is
 * never taken as item text.
 */
package com.galmeto.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.QueryBlackListResultMessage;

final class TextValueHandler extends DefaultHandler {

	final TextValueParser parser;

	TextValueHandler(TextValueParser parser) {
		super();
		this.parser = parser;
	}

	@Override
	public final void characters(final char[] ch, final int start, final int length) {
		boolean b = parser.currentElement != null;
		if ( b ) {
			b = parser.currentElement.equalsIgnoreCase( "item" );
			if ( b ) {
				// Called once per text chunk, so a value that the SAX parser splits arrives as
				// several separate calls.
				parser.result.parseUserIdList(new String(ch, start, length));
			}
		}
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		parser.currentElement = null;
	}

	@Override
	public final void error(SAXParseException exception) {
		handleError(exception);
	}

	@Override
	public final void fatalError(SAXParseException exception) {
		handleError(exception);
	}

	@Override
	public final void startDocument() {
		parser.result = new QueryBlackListResultMessage();
	}
	
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {

		// Recorded before the iq check, so every element, not just iq, becomes current.
		parser.currentElement = qName;
		boolean b = qName.equalsIgnoreCase("iq");
		if ( b ) {
			parser.result.setId(attributes.getValue("id"));
		}
	}

	private void handleError(SAXParseException exception) {
		exception.printStackTrace();
		parser.result = null;
	}

}
