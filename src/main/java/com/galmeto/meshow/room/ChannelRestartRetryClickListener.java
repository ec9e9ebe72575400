/*
 * Handles the retry choice of the channel-restart dialog: it closes the dialog, clears
 * ChatRoom.channelRestartDlg, then asks the room's handler to reconnect.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Retry choice of the channel-restart dialog. dialog must be non-null.
 */
final class ChannelRestartRetryClickListener implements DialogInterface.OnClickListener {
    final ChatRoom chatRoom;

    ChannelRestartRetryClickListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.chatRoom.channelRestartDlg = null;

        // The reconnect is queued on mHandler as a RECONNECT_SOCKET message, so it runs on a later
        // pass of the handler's loop and not inside this click.
        this.chatRoom.mHandler.sendEmptyMessage(ChatRoom.RECONNECT_SOCKET);
    }
}
