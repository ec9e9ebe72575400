package com.galmeto.meshow.room;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.gift.TimedGift;
import com.galmeto.meshow.room.poplayout.GiftSendListener;
import com.galmeto.meshow.room.poplayout.RoomGiftPop;
import com.galmeto.meshow.util.LogUtil;

/**
 * Gift send callback. A visitor gets the popup closed and a visitor prompt on the chat panel. For
 * a non-null gift, a member gets the recipient recorded, the gift message sent over the socket,
 * and the pending purchase stored on the room. If the balance covers the cost, the background of a
 * showing RoomGiftPop is applied again.
 */
final class ChatRoomGiftSendCallback implements GiftSendListener {

	final ChatRoom room;

	ChatRoomGiftSendCallback(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void send(Gift mGift, RoomMember chatUser, int mCount) {
		if (room.isVisitor) {
			room.mRoomPoper.dismiss();
			if(room.roomVideoChatLayout.getChatPanel() != null){
				room.roomVideoChatLayout.getChatPanel().onVisitorClickGift();
			}
		} else if (mGift != null) {
			LogUtil.logDebug(room.TAG, "=========== isGiftSending 2 ");
			// The recipient is recorded before sending so the room knows who the current gift went
			// to.
			room.mCurSendTo.userId = chatUser.userId;
			room.mCurSendTo.userName = chatUser.userName;
			final int mGiftId = mGift.getGiftId();
			String sendGift = ChatMessageFactory.buildSendGift(mGiftId, chatUser.userId, mCount,
					(mGift instanceof TimedGift));
			// Here the message is sent before any balance check.
			room.mMessageMgr.sendMessage(sendGift);
			// The amount is getTimestamp() times count: 50 and 3 give 150.
			room.mNeedPayMoney = mGift.getTimestamp() * mCount;
			room.mGoodsId = mGiftId;
			room.mGift = mGift;
			room.mCount = mCount;
			// The goods type is fixed at 1092 for gifts sent through this path.
			room.mGoodType = 1092;
			// For whole-number balances, money > cost - 1 means money >= cost. With a cost of 150,
			// a balance of 150 passes and 149 does not.
			final boolean equals = UserManager.getInstance().getMoney() > mGift.getTimestamp() * mCount - 1L;
			LogUtil.logDebug(room.TAG, "=========== isGiftSending true 2 ");
			// Acts only while the popup is showing, and only when its layout is a RoomGiftPop.
			if (equals && room.mRoomPoper != null && room.mRoomPoper.isShowing()) {
				if (room.mRoomPoper.getLayout() instanceof RoomGiftPop) {
					((RoomGiftPop) room.mRoomPoper.getLayout()).applyBackground();
				}
			}
		}

	}
}
