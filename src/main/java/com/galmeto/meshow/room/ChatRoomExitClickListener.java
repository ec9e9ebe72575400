/*
 * Dismisses the given dialog, if any, then finishes the ChatRoom activity; a null dialog is
 * accepted and only the finish runs.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ChatRoomExitClickListener implements android.content.DialogInterface.OnClickListener {
    final ChatRoom chatRoom;

    ChatRoomExitClickListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (dialog != null)
            dialog.dismiss();
        this.chatRoom.finish();
    }
}
