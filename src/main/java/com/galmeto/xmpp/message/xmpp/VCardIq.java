/*
 * Builds a vcard-temp get IQ that asks for several users' info at once. addUserId records each id
 * once as a decimal string, and toXml joins the ids with commas inside a userlist element.
 */
package com.galmeto.xmpp.message.xmpp;

import java.util.ArrayList;
import java.util.List;

/**
 * Query user info
 * 
 */
public final class VCardIq extends Stanza {

	/**
	 * 查看用户信息包
	 */
	private String id;

	/**
	 * 请求的用户
	 */
	private List userIds = new ArrayList();

	public VCardIq() {
	}

	@Override
	public final String toXml() {
		StringBuffer xml = new StringBuffer();
		xml.append("<iq xmlns=\"jabber:client\" id=\"").append(this.id)
				.append("\" type=\"get\">");
		xml.append("<vCard xmlns=\"vcard-temp\">");
		xml.append("<userlist>").append(joinUserIds()).append("</userlist>");
		xml.append("</vCard>");
		xml.append("</iq>");

		return xml.toString();
	}

	public final void setId(String id) {
		this.id = id;
	}

	private String joinUserIds() {
		StringBuffer userIdsStr = new StringBuffer();
		// Locks the list so that a concurrent addUserId cannot change it mid-join. Adding 5, 7 and
		// then 5 again gives 5,7.
		synchronized (userIds) {
			for (int i = 0; i < userIds.size(); i++) {
				if(i > 0)
					userIdsStr.append(",");
				userIdsStr.append((String) userIds.get(i));
			}
		}
		return userIdsStr.toString();
	}

	final public void addUserId(long userId) {
		synchronized (this.userIds) {
			// Duplicates are found by string comparison, which works because every stored entry
			// comes from String.valueOf.
			if (!this.userIds.contains(String.valueOf(userId))) {
				this.userIds.add(String.valueOf(String.valueOf(userId)));
			}
		}
	}

}
