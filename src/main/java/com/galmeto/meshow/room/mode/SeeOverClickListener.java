/*
 * Handles taps on the panel's avatar view. While the current user's room type is 10010312 it shows
 * a busy toast; otherwise it toggles the avatar panel open or closed and swaps the player's views.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.util.Log;
import android.view.View;

import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.video.error.VideoException;

final class SeeOverClickListener implements View.OnClickListener {
    final VideoChatPanel owner;

    SeeOverClickListener(VideoChatPanel panel) {
        owner = panel;
    }

    @Override
    public final void onClick(View v) {
        // The room type is read fresh from the shared chat state on each tap, keyed by the panel's
        // currentUserId.
        if (RoomChatState.getInstance().getUserRoomType(owner.currentUserId) == 10010312) {
            MeshowUtil.showToast(owner.context, R.string.chat_busy_tip);
        } else {
            owner.audioPanel.toggleOpen();
            Log.v(VideoChatPanel.logTag, "seeOverClick >>> " + owner.audioPanel.isOpen());

            owner.videoPlayer.switchView();
        }
    }
}
