/*
 * Click handler that initViews attaches to the voice/video switch button. Each tap flips the self
 * room type in RoomChatState between 10010312 and 10010313. It then updates the switch icon and
 * the player's view, shows the matching mode's controls, and sends a room-type-change chat message
 * carrying the new type.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;
import android.view.View.OnClickListener;

import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.chat.one.ChatMessageUtil;
import com.galmeto.meshow.roomchat.RoomChatState;

final class ChatModeToggleListener implements OnClickListener {
    final RoomVideoChatMode controller;

    ChatModeToggleListener(RoomVideoChatMode controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // Any type other than 10010312 falls to the else branch, which sets 10010312.
        if (RoomChatState.getInstance().getSelfRoomType() == 10010312) {
            RoomChatState.getInstance().updateSelfRoomType(10010313, controller.context);

            controller.updateSwitchIcon(false);

            // checkVideoSize runs before the controls change, so a player that is not in the big
            // view is switched back, unless the controller is paused.
            controller.checkVideoSize();

            controller.showVideoMode();

            controller.chatSender.sendMessage(ChatMessageFactory.build(
                    ChatMessageUtil.buildRoomTypeChange(10010313)));
        } else {
            RoomChatState.getInstance().updateSelfRoomType(10010312, controller.context);

            controller.updateSwitchIcon(true);

            controller.checkVideoSize();

            controller.showVoiceMode();

            controller.chatSender.sendMessage(ChatMessageFactory.build(
                    ChatMessageUtil.buildRoomTypeChange(10010312)));
        }
    }
}
