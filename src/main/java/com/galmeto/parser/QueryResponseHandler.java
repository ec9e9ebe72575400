/*
 * Collects a history query reply into a HistoryMessage for QueryResponseParser. The iq element
 * gives the id, and the query element starts a MessageBodyParser that adds each message to the
 * result. Every later element and text callback is forwarded to that parser. startDocument clears
 * the previous query parser so one reply's state does not carry into the next, and errors print
 * the trace and null the result.
 */
package com.galmeto.parser;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.HistoryMessage;

final class QueryResponseHandler extends DefaultHandler {
	final QueryResponseParser parser;
	
	QueryResponseHandler( QueryResponseParser parser ){
		super();
		this.parser = parser;
	}

	@Override
	public final void startDocument() {
		this.parser.result = new HistoryMessage();
		this.parser.queryParser = null;
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		String tag = qName.toLowerCase(Locale.ENGLISH);
		
		boolean b = tag.equals("iq");
		if( b ){
			this.parser.result.setId(attributes.getValue("id"));
		}else{
			b = tag.equals("query");
			if( b){
				// A second query element replaces the parser and drops any message it was
				// building.
				this.parser.queryParser = new MessageBodyParser(this.parser.result);
			}else {
				if ( this.parser.queryParser != null) {
					this.parser.queryParser.startElement( tag,  attributes );
				}
			}
		}
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		if( this.parser.queryParser != null ){
			// End tags are forwarded in their original case, while start tags arrive lowercased.
			this.parser.queryParser.endElement( qName );
		}
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		if ( this.parser.queryParser != null) {
			this.parser.queryParser.characters( ch, start, length );		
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
