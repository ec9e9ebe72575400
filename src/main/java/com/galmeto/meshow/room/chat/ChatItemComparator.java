/*
 * Orders ChatEntry objects by descending getId, so larger ids sort first; a null on either side
 * counts as equal.
 */
package com.galmeto.meshow.room.chat;

import java.util.Comparator;

public final class ChatItemComparator implements Comparator {
	@Override
	public final int compare(Object lhs, Object rhs) {
		// Arguments that are not ChatEntry throw ClassCastException here, before the null check.
		ChatEntry l = (ChatEntry) lhs;
		ChatEntry r = (ChatEntry) rhs;

		if(l == null || r == null) return 0;
		
		long t1 = l.getId();
		long t2 = r.getId();

		if (t2 > t1) {
			return 1;
		} else if (t2 < t1) {
			return -1;
		} else {
			return 0;
		}
	}

}
