/*
 * Attributes of the server's stream-opening element, filled by StreamStreamSaxHandler and all kept
 * as strings. toString prints every field, and getType reports STREAM_STREAM.
 */
package com.galmeto.xmpp.message;

/**
 * 流处理成功响应
 * Node Message:
 * <stream:stream xmlns:stream='...' xmlns='...' from='...' xml:lang='...' id='...' version='...'>
 */
public final class StreamStreamResponseMessage extends ParsedMessage {

	private String ns;
	private String from;
	private String lang;
	/**
	 * Holds the xmlns:stream value, while ns holds the default xmlns value.
	 */
	private String streamNs;
	private String id;
	private String version;

	public final void setNs(String ns) {
		this.ns = ns;
	}

	public final void setFrom(String from) {
		this.from = from;
	}

	public final void setLang(String lang) {
		this.lang = lang;
	}

	public final void setStreamNs(String streamNs) {
		this.streamNs = streamNs;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append("StreamStreamResMsg [");
		b.append("ns=");
		b.append(ns);
		b.append(", from=");
		b.append(from);
		b.append(", lang=");
		b.append(lang);
		b.append(", streamNs=");
		b.append(streamNs);
		b.append(", id=");
		b.append(id);
		b.append(", version=");
		b.append(version);
		b.append("]");
		return b.toString();
	}

	@Override
	public final PacketType getType() {
		return PacketType.STREAM_STREAM;
	}

}
