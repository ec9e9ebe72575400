package com.galmeto.xmpp.message;

import com.galmeto.xmpp.message.IMessage;
import com.galmeto.e.message.PacketType;

/**
 * Base of every parsed packet; each subclass reports which packet kind it is.
 */
public abstract class Message2 implements IMessage {
	
	public abstract PacketType getType();
	
}
