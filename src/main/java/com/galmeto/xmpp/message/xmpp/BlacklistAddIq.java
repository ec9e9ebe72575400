/*
 * Builds a set IQ that asks blacklist-manage to add entries. addItem collects non-blank strings,
 * and toXml joins them with semicolons into one escaped item element.
 */
package com.galmeto.xmpp.message.xmpp;

import java.util.ArrayList;
import java.util.List;

public final class BlacklistAddIq extends Stanza {

	private String id;
	private List items = new ArrayList(3);

	@Override
	public final String toXml() {
		StringBuffer xml = new StringBuffer();
		xml.append("<iq id=\"").append(escapeXml(id)).append("\" type=\"set\">");
		xml.append("<blacklist xmlns=\"blacklist-manage\" action=\"add\">");
		// Joining happens before escaping, so the semicolon separators stay plain. With no items,
		// the element is empty.
		xml.append("<item>").append(escapeXml(joinItems())).append("</item>");
		xml.append("</blacklist>");
		xml.append("</iq>");
		return xml.toString();
	}

	private String joinItems() {
		StringBuffer pushtypeidsStr = new StringBuffer();
		// A separator goes only between entries: a, b and c give a;b;c.
		for(int i = 0; i < items.size(); i++) {
			pushtypeidsStr.append((String) items.get(i));
			if(i < items.size() - 1)
				pushtypeidsStr.append(";");
		}
		return pushtypeidsStr.toString();
	}

	private static String escapeXml(String value) {
		if (value == null)
			return null;
		StringBuffer out = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	final public void addItem(String item) {
		// Null and whitespace-only strings are dropped; duplicates are kept.
		if(item != null && item.trim().length() > 0)
			this.items.add(item);
	}

	final public void setId(String id) {
		this.id = id;
	}

	public final String getId() {
		return this.id;
	}

	/**
	 * Returns the live list, so additions made through it skip the blank check in addItem.
	 */
	public final List getItems() {
		return this.items;
	}
}
