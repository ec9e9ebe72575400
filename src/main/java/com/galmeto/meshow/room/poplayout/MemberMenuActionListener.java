/*
 * Receives a member-menu choice as a menu id (-1, 4, 6 and 7 are used here) together with the
 * target's details.
 */
package com.galmeto.meshow.room.poplayout;

public interface MemberMenuActionListener {
	void onMenuAction(int menuId, long userId, String userName, boolean isSpeaker);
}
