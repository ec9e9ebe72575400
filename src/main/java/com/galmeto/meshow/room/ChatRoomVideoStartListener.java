/*
 * Responds when video starts, but only if the reported path equals the decimal text of
 * AppPaths.lastErrorTime; in that case it hides the progress indicator, queues
 * WATER_PRINTER_ACTION and passes AUDIO_COMING to ChatRoom.isMsgHandled.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.video.OnVideoStartedListener;

final class ChatRoomVideoStartListener implements OnVideoStartedListener {
    final ChatRoom chatRoom;

    ChatRoomVideoStartListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onVideoStarted(String path) {
        // path must be non-null, because equals is called on it.
        if (path.equals(String.valueOf(AppPaths.lastErrorTime))) {
            this.chatRoom.showProgress(false);

            // A delay of 0 still queues the message, so it runs after this callback returns and
            // not inline.
            this.chatRoom.mHandler.sendEmptyMessageDelayed(ChatRoom.WATER_PRINTER_ACTION, 0L);
            LogUtil.logDebug(this.chatRoom.TAG, "chatroom video start");
            this.chatRoom.isMsgHandled(ChatRoom.AUDIO_COMING, null);
        }
    }
}
