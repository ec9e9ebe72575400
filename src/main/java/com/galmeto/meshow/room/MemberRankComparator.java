/*
 * Orders RoomMember objects by rank, highest first: the member whose userId equals the layout's
 * roomId ranks 3, room admins rank 2 and everyone else ranks 1.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.chat.RoomMember;

import java.util.Comparator;

/**
 * Comparator for room members
 */
public final class MemberRankComparator implements Comparator {
	final RoomMemLayout layout;

	public MemberRankComparator(RoomMemLayout layout) {
		this.layout = layout;
	}

	@Override
	public final int compare(Object first, Object second) {
		RoomMember rm1 = (RoomMember) first;
		RoomMember rm2 = (RoomMember) second;
		// Subtracting the first rank from the second sorts in descending order. For example, owner
		// (3) against admin (2) gives 2 − 3 = −1, so the owner comes first; equal ranks give 0.
		return rankOf(rm2) - rankOf(rm1);
	}

	private int rankOf(RoomMember member) {
		if (member.userId == layout.roomId) {
			return 3;
		}
		if (member.isRoomAdmin) {
			return 2;
		}
		return 1;
	}

}
