package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Retry choice of the channel-restart dialog. d must be non-null.
 */
final class ChannelRestartRetryClickListener implements DialogInterface.OnClickListener {
    final ChatRoom chatRoom;

    ChannelRestartRetryClickListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        d.dismiss();
        // Cleared so the room stops holding the dismissed dialog.
        this.chatRoom.channelRestartDlg = null;

        this.chatRoom.mHandler.sendEmptyMessage(ChatRoom.RECONNECT_SOCKET);
    }
}
