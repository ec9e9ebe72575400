/*
 * Toggle click in the room popup: a Boolean tag on the view is passed to stopVideo, and the popup
 * is dismissed either way.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class VideoChatToggleClickListener implements View.OnClickListener {
    final ChatRoom chatRoom;

    VideoChatToggleClickListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onClick(View v) {
        if (v != null) {
            boolean bScreenshot;
            Object tag = v.getTag();

            // A null view, a missing tag or a tag that is not a Boolean leaves the video running,
            // but the popup still closes below.
            if (tag instanceof Boolean) {
                Object stateTag = v.getTag();
                bScreenshot = ((Boolean) stateTag).booleanValue();

                this.chatRoom.roomVideoChatLayout.stopVideo(bScreenshot);
            }
        }

        this.chatRoom.mRoomPoper.dismiss();
    }
}
