/*
 * Exposes the IQResultMessage that IqMessageHandler writes into the result field, which is null
 * before parsing or after a parse error.
 */
package com.galmeto.parser;

import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.IQResultMessage;
import com.galmeto.xmpp.message.ParsedMessage;

public final class IqMessageParser extends ParserBase {
	IQResultMessage result = null;
	
	@Override
	public final ParsedMessage getResult() {
		return this.result;
	}

	private DefaultHandler handler = new IqMessageHandler(this);
	
	@Override
	public final DefaultHandler getHandler() {
		return handler;
	}

}
