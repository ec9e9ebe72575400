package com.galmeto.parser;

import com.galmeto.xmpp.message.Message2;

/**
 * A parse target exposes the message built from a parse.
 */
public interface ParseTarget {
	public Message2 getResult();
	
	/**
	 * Hands in the raw text. Some targets read the message type from it before passing it on.
	 */
	public void setText(String text);
}
