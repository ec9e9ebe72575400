/*
 * Holds the blacklist result and the name of the open element, both written by TextValueHandler,
 * which getHandler supplies to SAX.
 */
package com.galmeto.parser;

import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.ParsedMessage;
import com.galmeto.xmpp.message.QueryBlackListResultMessage;

public final class TextValueParser extends ParserBase {
	QueryBlackListResultMessage result;
	String currentElement = null;
	
	@Override
	public final ParsedMessage getResult() {
		return this.result;
	}
	
	private DefaultHandler handler = new TextValueHandler( this );
	
	@Override
	public final DefaultHandler getHandler() {
		return handler;
	}

}
