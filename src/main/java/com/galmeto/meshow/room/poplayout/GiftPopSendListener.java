/*
 * Callback through which the gift popup hands the chosen gift, its target member and the popup's
 * tab type to the caller.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.Gift;

public interface GiftPopSendListener {

	void onGiftSend(Gift gift, RoomMember chatUser, int mTabType);

}
