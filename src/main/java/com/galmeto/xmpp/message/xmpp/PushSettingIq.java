/*
 * Builds a set iq that carries a single pushtype item taken from the enabled flag; toXml reads id
 * and enabled only when it runs, so call the setters before it.
 */
package com.galmeto.xmpp.message.xmpp;

public final class PushSettingIq extends Stanza {

	private boolean enabled;
	private String id;

	public PushSettingIq() {
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getId() {
		return this.id;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	@Override
	public final String toXml() {
		StringBuffer xml = new StringBuffer();
		// The id is appended without escaping, and an unset id is written as the text null.
		xml.append("<iq id=\"").append(id).append("\" type=\"set\">");
		xml.append("<pushtype xmlns=\"pushtype-setting\">");
		// Sent as pushtype 1 when enabled, 0 otherwise; enabled defaults to false.
		xml.append("<item pushtype=\"").append(enabled ? 1 : 0).append("\"/>");
		xml.append("</pushtype>");
		xml.append("</iq>");
		return xml.toString();
	}

}
