/*
 * Sends the trimmed text of the chat input as a text message through the manager's room info
 * listener.
 */
package com.galmeto.meshow.room;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.net.socket.ChatMessageFactory;

final class ChatSendClickListener implements android.view.View.OnClickListener {
    final RoomHdTopBarManager roomPage;

    ChatSendClickListener(RoomHdTopBarManager roomHdTopBarManager) {
        super();
        roomPage = roomHdTopBarManager;

    }

    public final void onClick(View view) {
        String s = roomPage.chatInput.getText().toString().trim();
        // Input made only of spaces trims to empty and sends nothing, as does a null listener; the
        // input text is left unchanged here.
        if (!TextUtils.isEmpty(s) && roomPage.roomInfoListener != null) {
            roomPage.roomInfoListener.sendChatMessage(ChatMessageFactory.buildTextMessage(s));
        }
    }
}
