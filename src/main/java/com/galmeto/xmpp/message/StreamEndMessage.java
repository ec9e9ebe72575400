/*
 * Marker with no data for the end of the stream, reported as STREAM_END.
 */
package com.galmeto.xmpp.message;

public final class StreamEndMessage extends ParsedMessage {

	@Override
	public PacketType getType() {
		return PacketType.STREAM_END;
	}
}
