/*
 * Handles the exit choice of the channel-restart dialog: it closes the dialog, clears
 * ChatRoom.channelRestartDlg, then finishes the ChatRoom activity.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ChannelRestartExitClickListener implements DialogInterface.OnClickListener {
    final ChatRoom chatRoom;

    ChannelRestartExitClickListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The reference is cleared before finish() so that ChatRoom no longer points at a
        // dismissed dialog.
        this.chatRoom.channelRestartDlg = null;
        this.chatRoom.finish();
    }
}
