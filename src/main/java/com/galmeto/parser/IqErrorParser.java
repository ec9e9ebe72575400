/*
 * Exposes the IQErrorMessage that IqErrorHandler writes into the result field, and getResult
 * returns it unchanged.
 */
package com.galmeto.parser;

import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.IQErrorMessage;
import com.galmeto.xmpp.message.ParsedMessage;

public final class IqErrorParser extends ParserBase {
	IQErrorMessage result;
	
	@Override
	public final ParsedMessage getResult() {
		return this.result;
	}
	/**
	 * The handler is given this parser so it can set result directly.
	 */
	private DefaultHandler handler = new IqErrorHandler(this);
	
	@Override
	public final DefaultHandler getHandler() {
		return handler;
	}
}
