/*
 * A blacklist query result that stores user ids as strings, taken from one delimited string.
 */
package com.galmeto.xmpp.message;

import java.util.ArrayList;
import java.util.List;

/**
 * query 黑名单 返回的结果信息。
 */
public final class QueryBlackListResultMessage extends IQResultMessage {

	private List userIdList = new ArrayList(3); 
	
	
	public final List getUserIdList() {
		// Returns the stored list itself rather than a copy, so a caller's changes affect this
		// message.
		return userIdList;
	}

	// ids are separated by ';'
	public final void parseUserIdList(String idStr) {
		if (idStr != null) {
			// "7;8;9" gives "7", "8" and "9". Repeated calls add to the existing list, and null
			// input adds nothing.
			final String[] idList = idStr.split(";");
			for (String id : idList) {
				userIdList.add(id);
			}
		}
	}


	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append("QueryBlackListResultMessage [");
		b.append("id=");
		b.append(getId());
		b.append(", userIdList=");
		b.append(userIdList);
		b.append("]");
		return b.toString();
	}

	@Override
	public final PacketType getType() {
		return PacketType.IQ_RESULT_QUERY_BLACKLIST;
	}

}
