package com.galmeto.meshow.room;

import android.widget.PopupWindow;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.room.chat.NameClickListener;
import com.galmeto.meshow.room.poplayout.MemberMenuActionListener;
import com.galmeto.meshow.room.poplayout.MemberMenuPopLayout;
import com.galmeto.meshow.util.LogUtil;

final class ChatRoomNameClickListener implements NameClickListener {
    final MemberMenuActionListener val$mMenuListener;
    final ChatRoom this$0;

    ChatRoomNameClickListener(ChatRoom chatRoom, MemberMenuActionListener memberMenuActionListener) {
        this.this$0 = chatRoom;
        this.val$mMenuListener = memberMenuActionListener;
    }

    @Override
    public final void onNameClick(String userName, long userId, boolean isCharge) {
        LogUtil.logVerbose(this.this$0.TAG, "friend clicked->" + userId + "," + userName);
        // Visitors get the registration prompt instead of any menu.
        if (this.this$0.isVisitor) {
            this.this$0.showRegLayout();
            return;
        }
        long myId = UserManager.getInstance().getUserId();
        // Clicking your own plain (non-charge) name does nothing.
        if (!isCharge && myId == userId) {
            return;
        }
        // Charge entries for the owner and negative ids are ignored; non-admins get the name card,
        // admins get the member menu.
        if ((!isCharge || userId != UserManager.getInstance().getOwnerId()) && userId >= 0) {
            if (!RoomUtil.isRoomAdmin(this.this$0, UserManager.getInstance().getUserId())) {
                this.this$0.startNameCard(userId);
                return;
            }
            MemberMenuPopLayout mMemberMenuPopLayout = new MemberMenuPopLayout(this.this$0, userName, userId, isCharge);
            mMemberMenuPopLayout.setActionListener(this.val$mMenuListener);
            this.this$0.mRoomPoper.showLayout(mMemberMenuPopLayout);
            // Clears any dismiss listener already set on the shared popup.
            this.this$0.mRoomPoper.setDismissListener((PopupWindow.OnDismissListener) null);
            this.this$0.mRoomPoper.showAtDefault();
        }
    }
}
