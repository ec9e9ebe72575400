/*
 * Base for IQ results that holds the request id. Subclasses inherit the final id accessors and may
 * override getType, which defaults to IQ_RESULT_NORMAL.
 */
package com.galmeto.xmpp.message;

public class IQResultMessage extends ParsedMessage {

	private String id;

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	@Override
	public PacketType getType() {
		return PacketType.IQ_RESULT_NORMAL;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("IQResultMessage [");
		b.append("id=");
		b.append(id);
		b.append("]");
		return b.toString();
	}

}
