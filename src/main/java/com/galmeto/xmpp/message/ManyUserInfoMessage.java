/*
 * User list from a user-info query, with the recipient held as a numeric id. getType reports
 * IQ_RESULT_QUERY_USERINFO.
 */
package com.galmeto.xmpp.message;

import java.util.ArrayList;
import java.util.List;

public final class ManyUserInfoMessage extends IQResultMessage {
	
	private long to;
	
	private List users = new ArrayList();
	
	public final void setTo(long to) {
		this.to = to;
	}
	
	public final void addUser(UserInfoItem user){
		// contains relies on UserInfoItem.equals, so an item equal to one already stored is not
		// added again.
		if(!users.contains(user)){
			users.add(user);
		}
	}
	
	public final List getUsers() {
		// Returns a copy, so the list only grows through addUser.
		return new ArrayList(users);
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append("ManyUserInfoMessage [");
		b.append("users=");
		b.append(users);
		 b.append(", to=");
		b.append(to);
		b.append(", id=");
		b.append(getId());
		b.append("]");
		return b.toString();
	}
	
	@Override
	public final PacketType getType() {
		return PacketType.IQ_RESULT_QUERY_USERINFO;
	}
}
