/*
 * Decides what a click on a user's name in the chat does. Visitors get showRegLayout, and
 * non-admins get that user's name card. Room admins get a MemberMenuPopLayout whose choices go to
 * the menu listener given at construction.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.room.chat.NameClickListener;
import com.galmeto.meshow.room.poplayout.MemberMenuActionListener;
import com.galmeto.meshow.room.poplayout.MemberMenuPopLayout;
import com.galmeto.meshow.util.LogUtil;

final class ChatRoomNameClickListener implements NameClickListener {
    final MemberMenuActionListener menuListener;
    final ChatRoom chatRoom;

    ChatRoomNameClickListener(ChatRoom chatRoom, MemberMenuActionListener memberMenuActionListener) {
        this.chatRoom = chatRoom;
        this.menuListener = memberMenuActionListener;
    }

    @Override
    public final void onNameClick(String userName, long userId, boolean isCharge) {
        LogUtil.logVerbose(this.chatRoom.TAG, "friend clicked->" + userId + "," + userName);
        if (this.chatRoom.isVisitor) {
            this.chatRoom.showRegLayout();
            return;
        }
        long myId = UserManager.getInstance().getUserId();
        // A plain click on one's own name does nothing, but with isCharge set, one's own id passes
        // this test.
        if (!isCharge && myId == userId) {
            return;
        }
        // Negative ids are skipped, and so are charge clicks on the owner's id. For example,
        // isCharge true with the owner id does nothing.
        if ((!isCharge || userId != UserManager.getInstance().getOwnerId()) && userId >= 0) {
            if (!RoomUtil.isRoomAdmin(this.chatRoom, UserManager.getInstance().getUserId())) {
                this.chatRoom.startNameCard(userId);
                return;
            }
            MemberMenuPopLayout mMemberMenuPopLayout = new MemberMenuPopLayout(this.chatRoom, userName, userId, isCharge);
            mMemberMenuPopLayout.setActionListener(this.menuListener);
            this.chatRoom.mRoomPoper.showLayout(mMemberMenuPopLayout);
            this.chatRoom.mRoomPoper.setDismissListener(null);
            this.chatRoom.mRoomPoper.showAtDefault();
        }
    }
}
