package com.galmeto.parser;

import com.galmeto.xmpp.message.ParsedMessage;

/**
 * Contract for parsers that take raw text and expose the parsed message afterwards.
 */
public interface ParseTarget {
	public ParsedMessage getResult();
	
	public void setText(String text);
}
