/*
 * Hands the chosen gift, its recipient and the quantity to whoever sends it.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.Gift;

// 发送礼物的回调
public interface GiftSendListener {
	void send(Gift gift, RoomMember roomInfo, int count);
}
