package com.galmeto.meshow.room;

import android.view.View;

/**
 * Handles clicks with no action; each click is accepted and ignored.
 */
final class ChatRoomEmptyClickListener implements View.OnClickListener {
    final ChatRoom this$0;

    ChatRoomEmptyClickListener(ChatRoom chatRoom) {
        this.this$0 = chatRoom;
    }

    @Override
    public final void onClick(View v) {
    }
}
