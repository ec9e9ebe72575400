package com.galmeto.meshow.room;

import android.os.Message;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.gift.TimedGift;
import com.galmeto.meshow.room.poplayout.GiftPopSendListener;

/**
 * Gift send handler for the gift popup. A visitor gets the popup closed and a visitor prompt. A
 * member gets the recipient recorded, then one of two paths: if the cost exceeds the balance, the
 * popup closes and a fill-money dialog opens; otherwise the chat panel is told, the gift message
 * is sent and the pending purchase is stored on the room. For gifts that are not a TimedGift, it
 * also starts a 3-second auto-dismiss of the popup.
 */
final class ChatRoomGiftSendListener implements GiftPopSendListener {

	final ChatRoom room;

	ChatRoomGiftSendListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onGiftSend(Gift mGift, RoomMember chatUser, int mCount) {
		if (room.isVisitor) {
			room.mRoomPoper.dismiss();
			if (room.roomVideoChatLayout.getChatPanel() != null) {
				room.roomVideoChatLayout.getChatPanel().onVisitorSendGift();
			}
		} else {
			room.mCurSendTo.userId = chatUser.userId;
			room.mCurSendTo.userName = chatUser.userName;
			// The cost is getTimestamp() times count. With 50 × 3 = 150, a balance of 149 takes
			// the fill-money path and a balance of 150 sends the gift.
			if (mGift.getTimestamp() * mCount > UserManager.getInstance().getMoney()) {
				room.mRoomPoper.dismiss();
				room.fillMoneyDialog();
			} else {
				if (room.roomVideoChatLayout.getChatPanel() != null) {
					room.roomVideoChatLayout.getChatPanel().onGiftSent();
				}
				final int mGiftId = mGift.getGiftId();
				String sendGift = ChatMessageFactory.buildSendGift(mGiftId, chatUser.userId, mCount,
						(mGift instanceof TimedGift));
				room.mMessageMgr.sendMessage(sendGift);
				room.mNeedPayMoney = mGift.getTimestamp() * mCount;
				room.mGoodsId = mGiftId;
				room.mGift = mGift;
				room.mCount = mCount;
				room.mGoodType = 1092;
				if(!(mGift instanceof TimedGift)){
					// The dismiss listener cancels the timer below if the user closes the popup
					// first.
					room.mRoomPoper.setDismissListener(new ChatRoomGiftDismissListener(this));
					// Any earlier message is removed first, so each send restarts the 3 s timer
					// and rapid sends keep the popup open.
					room.hdLeftSendGift.removeMessages(0);
					Message message = room.hdLeftSendGift.obtainMessage(0);
					room.hdLeftSendGift.sendMessageDelayed(message, 3000);
				}
			}
		}
	}
}
