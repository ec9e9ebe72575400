/*
 * Stream error holding the name and the xmlns namespace of the element found inside stream:error,
 * as set by StreamErrorSaxHandler. getType reports STREAM_ERROR.
 */
package com.galmeto.xmpp.message;

public final class StreamErrorMessage extends ParsedMessage {
	
	private String nameSpace;
	private String tag;
	
	public final void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}
	public final void setTag(String tag) {
		this.tag = tag;
	}
	
	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append("StreamErrorMessage [");
		b.append("nameSpace=");
		b.append(nameSpace);
		b.append(", tag=");
		b.append(tag);
		b.append("]");
		return b.toString();
	}
	
	@Override
	public final PacketType getType() {
		return PacketType.STREAM_ERROR;
	}
	
}
