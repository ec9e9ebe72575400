/*
 * Follow button handler: visitors are sent to showRegLayout, and all other users go through
 * ChatRoom.followedOnClick.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ChatRoomFollowClickListener implements View.OnClickListener {
    final ChatRoom chatRoom;

    ChatRoomFollowClickListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onClick(View v) {
        if (this.chatRoom.isVisitor) {
            this.chatRoom.showRegLayout();
        } else {
            this.chatRoom.followedOnClick();
        }
    }
}
