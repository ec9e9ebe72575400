/*
 * Handles actions chosen from a room member's popup menu in ChatRoom, closing the popup first.
 * Visitors may only use action -1; any other action from a visitor posts SHOW_REG_LAYOUT instead.
 * The remaining actions do one of two things. Some update ChatRoom's current target and its short
 * recent-target lists, then post a handler message. Others build a command with ChatMessageFactory
 * and either show a confirm dialog or send it straight through mMessageMgr.
 */
package com.galmeto.meshow.room;

import android.os.Message;

import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.poplayout.MemberMenuActionListener;
import com.galmeto.meshow.util.LogUtil;

final class ChatRoomMenuListener implements MemberMenuActionListener {
    final ChatRoom chatRoom;

    ChatRoomMenuListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onMenuAction(int actionType, long userId, String userName, boolean isCharge) {
        LogUtil.logVerbose(this.chatRoom.TAG, "MemuClickListener:" + actionType + " " + userId + " " + userName);
        this.chatRoom.mRoomPoper.dismiss();
        // Action -1 passes for everyone. For example, a visitor choosing 2 falls to the else
        // branch and is sent to registration.
        if (!this.chatRoom.isVisitor || actionType == -1) {
            switch (actionType) {
                case -1:
                    // For -1, a non-charge entry opens the name card and a charge entry does
                    // nothing.
                    if (!isCharge) {
                        this.chatRoom.startNameCard(userId);
                        return;
                    }
                    return;
                case 1:
                    Message sendGiftMsg = this.chatRoom.mHandler.obtainMessage(ChatRoom.SEND_GIFT);
                    // The shared mCurSendTo is overwritten; the list receives a new RoomMember
                    // built from it, not mCurSendTo itself.
                    this.chatRoom.mCurSendTo.userId = userId;
                    this.chatRoom.mCurSendTo.userName = userName;
                    if (!this.chatRoom.mSendToList.contains(this.chatRoom.mCurSendTo)) {
                        // Drops the oldest entry when more than 4 are held, so the list tops out
                        // at 5. For example, with 5 entries, index 0 is removed before the new one
                        // is added.
                        if (this.chatRoom.mSendToList.size() > 4) {
                            this.chatRoom.mSendToList.remove(0);
                        }
                        RoomMember add = new RoomMember(this.chatRoom.mCurSendTo);
                        this.chatRoom.mSendToList.add(add);
                    }
                    this.chatRoom.mHandler.sendMessage(sendGiftMsg);
                    return;
                case 2:
                    RoomMember chatToMember = new RoomMember(userId, userName);
                    this.chatRoom.mCurChatTo.userId = userId;
                    this.chatRoom.mCurChatTo.userName = userName;
                    // Only new targets with a positive id are stored; the membership test uses
                    // mCurChatTo, which already holds the new id and name.
                    if (!this.chatRoom.mChatToList.contains(this.chatRoom.mCurChatTo) && this.chatRoom.mCurChatTo.userId > 0) {
                        // Unlike the gift list, this one caps at 4: at size 4, the oldest entry is
                        // removed before adding.
                        if (this.chatRoom.mChatToList.size() >= 4) {
                            this.chatRoom.mChatToList.remove(0);
                        }
                        this.chatRoom.mChatToList.add(chatToMember);
                    }
                    // The message carries chatToMember even when it was not added to the list.
                    Message chatToMsg = this.chatRoom.mHandler.obtainMessage(ChatRoom.SHOW_CHAT_TO, chatToMember);
                    this.chatRoom.mHandler.sendMessage(chatToMsg);
                    return;
                case 3:
                    // Any open room dialog is closed first, so roomDialog holds only the new
                    // confirmation.
                    if (this.chatRoom.roomDialog != null) {
                        this.chatRoom.roomDialog.dismiss();
                    }
                    this.chatRoom.roomDialog = this.chatRoom.showKickConfirmDialog(userName, ChatMessageFactory.createKickMessage(userId));
                    return;
                case 4:
                    this.chatRoom.mMessageMgr.sendMessage(ChatMessageFactory.createKickNotice(userId));
                    return;
                case 5:
                    if (this.chatRoom.roomDialog != null) {
                        this.chatRoom.roomDialog.dismiss();
                    }
                    this.chatRoom.roomDialog = this.chatRoom.showKickConfirmDialog(userName, ChatMessageFactory.createBanMessage(userId));
                    return;
                case 6:
                    this.chatRoom.mMessageMgr.sendMessage(ChatMessageFactory.createOpAdminCmd(userId));
                    return;
                case 7:
                    this.chatRoom.cancelAssistant(userId);
                    return;
                default:
                    return;
            }
        } else {
            Message message = this.chatRoom.mHandler.obtainMessage(ChatRoom.SHOW_REG_LAYOUT);
            this.chatRoom.mHandler.sendMessage(message);
        }
    }
}
