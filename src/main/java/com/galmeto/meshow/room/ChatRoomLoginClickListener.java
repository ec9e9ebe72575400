/*
 * Click handler that sends the user from ChatRoom to its login screen through gotoLoginActivity.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ChatRoomLoginClickListener implements View.OnClickListener {
    final ChatRoom chatRoom;

    ChatRoomLoginClickListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onClick(View v) {
        this.chatRoom.gotoLoginActivity();
    }
}
