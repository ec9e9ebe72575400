/*
 * Routes a clicked chat URL. Visitors may only follow the fixed share URL, while other users may
 * follow any URL. RoomUtil.handleUrlAction then decides whether the room finishes or only hides
 * roomVideoChatLayout.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.room.chat.txt2html.UrlListener;
import com.galmeto.meshow.util.LogUtil;

final class ChatRoomUrlListener implements UrlListener {
    final ChatRoom chatRoom;

    ChatRoomUrlListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onUrlClick(String url) {
        LogUtil.logVerbose(this.chatRoom.TAG, "urlListener onClick=>" + url);
        if ("http://www.liveshow.example/share".equals(url) || !this.chatRoom.isVisitor) {
            if (RoomUtil.handleUrlAction(this.chatRoom, url, this.chatRoom.mRoomId)) {
                this.chatRoom.finish();
            } else {
                this.chatRoom.roomVideoChatLayout.setVisible(false);
            }
        } else {
            // A visitor clicking any other URL is sent to registration instead.
            this.chatRoom.showRegLayout();
        }
    }
}
