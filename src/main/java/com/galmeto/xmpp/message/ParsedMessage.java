/*
 * Root of all parsed packets; each subclass reports its kind through getType.
 */
package com.galmeto.xmpp.message;

public abstract class ParsedMessage implements IMessage {
	
	public abstract PacketType getType();
	
}
