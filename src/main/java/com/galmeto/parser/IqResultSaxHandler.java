/*
 * Fills a SetBlackListSuccessMessage from the id and stamp attributes of the iq element. The
 * message is created anew at startDocument and set to null on any parse error, so getMessage never
 * returns a result from an earlier parse.
 */
package com.galmeto.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.SetBlackListSuccessMessage;
import com.galmeto.xmpp.parser.NumberParser;

final class IqResultSaxHandler extends DefaultHandler{
	final IqResultParser parser;
	
	IqResultSaxHandler(IqResultParser parser) {
		this.parser = parser;
	}

	@Override
	public final void error(SAXParseException exception) {
		reportError(exception);
	}

	@Override
	public final void fatalError(SAXParseException exception) {
		reportError(exception);
	}
	
	private void reportError(SAXParseException exception) {
		parser.iqResult = null;
		exception.printStackTrace();
	}
	
	@Override
	public final void startDocument() {
		parser.iqResult = new SetBlackListSuccessMessage();
	}

	@Override
	public final void startElement(String uri, final String localname, String name, Attributes atts) {
		if(name.equalsIgnoreCase("iq")){
			parser.iqResult.setId(atts.getValue("id"));
			// getValue returns null when the attribute is absent. The stamp text becomes a long
			// through NumberParser.
			parser.iqResult.setStamp(NumberParser.parseLong(atts.getValue("stamp")));
		}
	}
}
