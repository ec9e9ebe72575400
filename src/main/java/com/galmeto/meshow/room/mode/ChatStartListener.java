/*
 * Click handler for the chat avatar button, attached when RoomVideoChatMode first creates it. In a
 * special room type it only shows a toast. Otherwise it starts the chat on the avatar and then has
 * the player switch its view.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.view.View;
import android.view.View.OnClickListener;

import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.video.error.VideoException;

final class ChatStartListener implements OnClickListener {
    final RoomVideoChatMode controller;

    ChatStartListener(RoomVideoChatMode controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (RoomChatState.getInstance().isSpecialRoomType()) {
            MeshowUtil
                    .showToast(controller.context, R.string.voiceModeToast);
        } else {
            // The chat starts before the player switches its view.
            controller.videoChatButton.startChat();

            controller.videoPlayer.switchView();
        }
    }
}
