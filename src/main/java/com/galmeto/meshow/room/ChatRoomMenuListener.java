package com.galmeto.meshow.room;

import android.os.Message;

import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.poplayout.MemberMenuActionListener;
import com.galmeto.meshow.util.LogUtil;

final class ChatRoomMenuListener implements MemberMenuActionListener {
    final ChatRoom this$0;

    ChatRoomMenuListener(ChatRoom chatRoom) {
        this.this$0 = chatRoom;
    }

    @Override
    public final void onMenuAction(int actionType, long userId, String userName, boolean isCharge) {
        LogUtil.logVerbose(this.this$0.TAG, "MemuClickListener:" + actionType + " " + userId + " " + userName);
        this.this$0.mRoomPoper.dismiss();
        // A visitor may only open a name card; any other action from a visitor sends message 256
        // instead.
        if (!this.this$0.isVisitor || actionType == -1) {
            switch (actionType) {
                case -1:
                    // The name card opens only when isCharge is false.
                    if (!isCharge) {
                        this.this$0.startNameCard(userId);
                        return;
                    }
                    return;
                case 1:
                    Message message2 = this.this$0.mHandler.obtainMessage(144);
                    // mCurSendTo is changed in place, so the list gets a copy instead of the
                    // shared object.
                    this.this$0.mCurSendTo.userId = userId;
                    this.this$0.mCurSendTo.userName = userName;
                    if (!this.this$0.mSendToList.contains(this.this$0.mCurSendTo)) {
                        // Drops the oldest entry once 5 are held, so this list never grows past 5.
                        if (this.this$0.mSendToList.size() > 4) {
                            this.this$0.mSendToList.remove(0);
                        }
                        RoomMember add = new RoomMember(this.this$0.mCurSendTo);
                        this.this$0.mSendToList.add(add);
                    }
                    this.this$0.mHandler.sendMessage(message2);
                    return;
                case 2:
                    RoomMember chatToMember = new RoomMember(userId, userName);
                    this.this$0.mCurChatTo.userId = userId;
                    this.this$0.mCurChatTo.userName = userName;
                    if (!this.this$0.mChatToList.contains(this.this$0.mCurChatTo) && this.this$0.mCurChatTo.userId > 0) {
                        // Here the cap is 4: at 4 entries the oldest is dropped before adding, and
                        // ids of 0 or below are never added.
                        if (this.this$0.mChatToList.size() >= 4) {
                            this.this$0.mChatToList.remove(0);
                        }
                        this.this$0.mChatToList.add(chatToMember);
                    }
                    Message message3 = this.this$0.mHandler.obtainMessage(257, chatToMember);
                    this.this$0.mHandler.sendMessage(message3);
                    return;
                case 3:
                    // Any open confirm dialog is closed before a new one replaces roomDialog.
                    if (this.this$0.roomDialog != null) {
                        this.this$0.roomDialog.dismiss();
                    }
                    // Cases 3 and 5 show a confirm dialog with the prepared message, while 4 and 6
                    // send theirs at once.
                    String msg = ChatMessageFactory.createKickMessage(userId);
                    this.this$0.roomDialog = this.this$0.showKickConfirmDialog(userName, msg);
                    return;
                case 4:
                    String kickMsg = ChatMessageFactory.createKickNotice(userId);
                    this.this$0.mMessageMgr.sendMessage(kickMsg);
                    return;
                case 5:
                    if (this.this$0.roomDialog != null) {
                        this.this$0.roomDialog.dismiss();
                    }
                    this.this$0.roomDialog = this.this$0.showKickConfirmDialog(userName, ChatMessageFactory.createBanMessage(userId));
                    return;
                case 6:
                    this.this$0.mMessageMgr.sendMessage(ChatMessageFactory.createOpAdminCmd(userId));
                    return;
                case 7:
                    this.this$0.cancelAssistant(userId);
                    return;
                default:
                    return;
            }
        } else {
            Message message = this.this$0.mHandler.obtainMessage(256);
            this.this$0.mHandler.sendMessage(message);
        }
    }
}
