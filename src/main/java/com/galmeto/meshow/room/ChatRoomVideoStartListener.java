package com.galmeto.meshow.room;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.video.OnVideoStartedListener;

/**
 * Reacts only when the path equals lastErrorTime as text. Every other path is ignored.
 */
final class ChatRoomVideoStartListener implements OnVideoStartedListener {
    final ChatRoom chatRoom;

    ChatRoomVideoStartListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onVideoStarted(String p) {
        // p must be non-null, because equals is called on it.
        if (p.equals(String.valueOf(AppPaths.lastErrorTime))) {
            ChatRoomVideoStartListener targetChatRoom = this;
            targetChatRoom.chatRoom.showProgress(false);

            ChatRoom outerThis = targetChatRoom.chatRoom;
            int what = 2305;
            // A delay of 0 still goes through the handler queue instead of running inline.
            outerThis.mHandler.sendEmptyMessageDelayed(what, 0L);
            LogUtil.logDebug(this.chatRoom.TAG, "chatroom video start");
            ChatRoom outerThis2 = targetChatRoom.chatRoom;
            int id = 2306;
            outerThis2.isMsgHandled(id, null);
        }
    }
}
