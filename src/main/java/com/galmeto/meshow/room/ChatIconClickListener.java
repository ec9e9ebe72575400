/*
 * Reacts to actions picked on a room member's icon and routes each event code to a ChatRoom
 * action: choosing a gift target, sending a chat command built by ChatMessageFactory, showing a
 * report or kick dialog, or opening a name card. Clicks on the current user are ignored, and
 * visitors are sent to registration first. Event codes with no case are ignored.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.widget.ReportDialog;

final class ChatIconClickListener implements ChatEventListener {
    final ChatRoom chatRoom;

    ChatIconClickListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onMemberUpdate(int event, RoomMember member) {
        LogUtil.logVerbose(this.chatRoom.TAG, "==>onIconClick:" + event + "," + member);

        // if it's self, don't do any thing
        if (!member.isMystery && member.userId == UserManager.getInstance().getUserId()) {
            return;
        }
        // A mystery member is matched against the mystery id and not the user id, so both
        // identities of the current user are filtered out.
        if (member.isMystery &&
                member.userId == UserManager.getInstance().getMysteryId()) {
            return;
        }

        // jump to register
        if (this.chatRoom.isVisitor) {
            // A visitor sees the registration layout whatever the event was, and no member action
            // runs.
            this.chatRoom.showRegLayout();
            return;
        }

        switch (event) {
            case 2: {
                // mCurSendTo is one shared object whose fields are overwritten on each call; the
                // list below gets a new RoomMember built from it, not mCurSendTo itself.
                this.chatRoom.mCurSendTo.userId = member.userId;
                this.chatRoom.mCurSendTo.userName = member.userName;
                // The duplicate check uses RoomMember's equals; an entry that is already listed is
                // neither moved nor added again.
                if (!this.chatRoom.mSendToList.contains(this.chatRoom.mCurSendTo)) {
                    // if the list already holds 5 contacts, drop the oldest one
                    if (this.chatRoom.mSendToList.size() > 4) {
                        // The list holds at most five entries, oldest first: with five present,
                        // index 0 is dropped before the add, so the size goes 5, 4, then back to
                        // 5.
                        this.chatRoom.mSendToList.remove(0);
                    }
                    RoomMember room = new RoomMember(this.chatRoom.mCurSendTo);
                    this.chatRoom.mSendToList.add(room);
                }
                // The gift panel opens whether or not the list changed.
                this.chatRoom.onGiftBtnClick(null);
            }
            break;
            case 4: {
                String prompSystemSetWithUserSubmit = ChatMessageFactory.systemSetWithUser(member.userId);
                this.chatRoom.mMessageMgr.sendMessage(prompSystemSetWithUserSubmit);
                break;
            }
            case 5: {
                ReportDialog rdlg = new ReportDialog(this.chatRoom, member.userId, member.userName);
                rdlg.show();
            }
            break;
            case 3: {
                // Cases 3 and 7 close any open roomDialog before showing a new kick confirmation,
                // so that roomDialog only ever holds the latest dialog.
                if (this.chatRoom.roomDialog != null) {
                    this.chatRoom.roomDialog.dismiss();
                }
                String keepProhibitWithUserSubmit = ChatMessageFactory.keepProhibitWithUser(member.userId);
                // The command built for this member is passed into the confirmation dialog and is
                // not sent here.
                this.chatRoom.roomDialog = this.chatRoom.showKickConfirmDialog(member.userName, keepProhibitWithUserSubmit);
            }
            break;
            case 6: {
                this.chatRoom.startNameCard(member.userId);
            }
            break;
            case 7: {
                if (this.chatRoom.roomDialog != null) {
                    this.chatRoom.roomDialog.dismiss();
                }
                String prohibitWithUserSubmit = ChatMessageFactory.prohibitWithUser(member.userId);
                this.chatRoom.roomDialog = this.chatRoom.showKickConfirmDialog(member.userName, prohibitWithUserSubmit);
            }
            break;
            case 8: {
                String randomVideoChatWithUserSubmit = ChatMessageFactory.randomVideoChatWithUser(member.userId);
                this.chatRoom.mMessageMgr.sendMessage(randomVideoChatWithUserSubmit);
            }
            break;
            case 9: {
                String inviteVideoChatWithUserSubmit = ChatMessageFactory.inviteVideoChatWithUser(member.userId);
                this.chatRoom.mMessageMgr.sendMessage(inviteVideoChatWithUserSubmit);
            }
            break;
        }
    }
}
