package com.galmeto.meshow.room;

import android.view.View;

final class ChatRoomLoginClickListener implements View.OnClickListener {
    final ChatRoom this$0;

    ChatRoomLoginClickListener(ChatRoom chatRoom) {
        this.this$0 = chatRoom;
    }

    @Override
    public final void onClick(View v) {
        // Opens login on every click, with no visitor check.
        this.this$0.gotoLoginActivity();
    }
}
