/*
 * Keeps the room's emoticon height in step with the chat bar's emoticon panel: the panel's own
 * height while it is shown and 0 once it is hidden.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.MeshowUtil;

final class ChatBarEmoPanelListener implements com.galmeto.meshow.ui.EmoPanelListener {
    final ChatBarController chatBar;

    ChatBarEmoPanelListener(ChatBarController controller) {
        chatBar = controller;
    }

    @Override
    public final void onEmoShown() {
        MeshowUtil.dipToPx(chatBar.room, 49.0F);
        int statusBarHeight = AppPaths.statusBarHeight;
        chatBar.room.setEmoHeight(chatBar.emoView.getEmoHeight());
    }

    @Override
    public final void onEmoHidden() {
        chatBar.room.setEmoHeight(0);
    }
}
