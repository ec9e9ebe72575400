/*
 * Holds the push-setting result that ItemListHandler writes into the package-private result field,
 * and supplies that handler through getHandler.
 */
package com.galmeto.parser;

import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.ParsedMessage;
import com.galmeto.xmpp.message.QueryPushSettingResultMessage;

public final class ItemListParser extends ParserBase {
	QueryPushSettingResultMessage result;
	
	@Override
	public final ParsedMessage getResult() {
		return this.result;
	}

	private DefaultHandler handler = new ItemListHandler(this);
	
	@Override
	public final DefaultHandler getHandler() {
		return handler;
	}

}
