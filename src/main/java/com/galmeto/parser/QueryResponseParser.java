/*
 * Exposes the HistoryMessage that QueryResponseHandler fills, and keeps the MessageBodyParser that
 * handler creates on the query element. The handler writes both fields.
 */
package com.galmeto.parser;

import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.HistoryMessage;
import com.galmeto.xmpp.message.ParsedMessage;

public final class QueryResponseParser extends ParserBase {
	HistoryMessage result;
	MessageBodyParser queryParser;
	
	@Override
	public final ParsedMessage getResult() {
		return this.result;
	}
	
	private DefaultHandler handler = new QueryResponseHandler(this);
	
	@Override
	public final DefaultHandler getHandler() {
		return handler;
	}
}
