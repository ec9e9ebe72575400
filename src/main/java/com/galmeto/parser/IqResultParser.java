/*
 * Holds the blacklist-set success message that IqResultSaxHandler builds during a parse and
 * returns it through getMessage. The value is null if the parse reported an error.
 */
package com.galmeto.parser;

import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.ParsedMessage;
import com.galmeto.xmpp.message.SetBlackListSuccessMessage;

/**
 * parser for BlackList
 * 
 */
public final class IqResultParser extends ParserBase {
	
	SetBlackListSuccessMessage iqResult;
	
	private DefaultHandler handler = new IqResultSaxHandler(this);
	
	@Override
	public final ParsedMessage getMessage() {
		return iqResult;
	}

	@Override
	public final DefaultHandler getHandler() {
		return handler;
	}
}
