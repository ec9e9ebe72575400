/*
 * Click handler in ChatRoom: it cancels any pending SHOW_REG_LAYOUT message, opens user
 * registration for the current room, dismisses the room popup if one exists, and sets isVertical.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class ChatRoomCloseClickListener implements View.OnClickListener {
    final ChatRoom chatRoom;

    ChatRoomCloseClickListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onClick(View v) {
        if (this.chatRoom.mHandler != null) {
            // Removing the queued message keeps a pending SHOW_REG_LAYOUT from being handled after
            // this click.
            this.chatRoom.mHandler.removeMessages(ChatRoom.SHOW_REG_LAYOUT);
        }
        MeshowUtil.openUserRegister(this.chatRoom.mRoomId);
        if (this.chatRoom.mRoomPoper != null) {
            this.chatRoom.mRoomPoper.dismiss();
        }
        this.chatRoom.isVertical = true;
    }
}
