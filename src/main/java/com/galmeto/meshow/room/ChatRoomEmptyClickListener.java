/*
 * Click listener for ChatRoom whose onClick does nothing, so a click on its view has no effect.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ChatRoomEmptyClickListener implements View.OnClickListener {
    final ChatRoom chatRoom;

    ChatRoomEmptyClickListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onClick(View v) {
    }
}
