/*
 * Dialog button handler for ChatRoom: it closes the dialog, then sends the text given at
 * construction through the room's message manager.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ChatRoomKickListener implements DialogInterface.OnClickListener {
    final String text;
    final ChatRoom chatRoom;

    ChatRoomKickListener(ChatRoom chatRoom, String text) {
        this.chatRoom = chatRoom;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.chatRoom.mMessageMgr.sendMessage(this.text);
    }
}
