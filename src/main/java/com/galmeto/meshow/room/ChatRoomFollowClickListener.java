package com.galmeto.meshow.room;

import android.view.View;

final class ChatRoomFollowClickListener implements View.OnClickListener {
    final ChatRoom this$0;

    ChatRoomFollowClickListener(ChatRoom chatRoom) {
        this.this$0 = chatRoom;
    }

    @Override
    public final void onClick(View v) {
        // Visitors are sent to registration; only members reach followedOnClick.
        if (this.this$0.isVisitor) {
            this.this$0.showRegLayout();
        } else {
            this.this$0.followedOnClick();
        }
    }
}
