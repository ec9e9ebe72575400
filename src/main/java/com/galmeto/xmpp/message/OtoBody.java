/*
 * Body with type code 11 that keeps a JSON string through setJson and getJson; its getContent
 * returns null.
 */
package com.galmeto.xmpp.message;

/**
 * 
 * 自定义模板的body
 * 
 */
public final class OtoBody extends MessageBody {

	private String json;

	@Override
	final int getType() {
		return 11;
	}

	@Override
	final String getContent() {
		return null;
	}

	final public void setJson(String json) {
		this.json = json;
	}
	public final String getJson() {
		return json;
	}

	public final String toString() {
		return "OTOBody [json=" + json + "]";
	}
}
