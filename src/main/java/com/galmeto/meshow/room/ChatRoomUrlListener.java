package com.galmeto.meshow.room;

import com.galmeto.meshow.room.chat.txt2html.UrlListener;
import com.galmeto.meshow.util.LogUtil;

final class ChatRoomUrlListener implements UrlListener {
    final ChatRoom this$0;

    ChatRoomUrlListener(ChatRoom chatRoom) {
        this.this$0 = chatRoom;
    }

    @Override
    public final void onUrlClick(String url) {
        LogUtil.logVerbose(this.this$0.TAG, "urlListener onClick=>" + url);
        // One fixed share address is allowed even for visitors, and any other link asks a visitor
        // to register.
        if ("http://www.liveshow.example/share".equals(url) || !this.this$0.isVisitor) {
            // When handleUrlAction returns true the room closes; otherwise only the video chat
            // layout is hidden.
            if (RoomUtil.handleUrlAction(this.this$0, url, this.this$0.mRoomId)) {
                this.this$0.finish();
            } else {
                this.this$0.roomVideoChatLayout.setVisible(false);
            }
        } else {
            this.this$0.showRegLayout();
        }
    }
}
