package com.galmeto.meshow.room.chat;

/**
 * Posted runnable that redraws the item view only while it is shown.
 */
final class ChatItemInvalidator implements Runnable {

    final ChatItemView chatItemView;

    ChatItemInvalidator(ChatItemView chatItemView2) {
        chatItemView = chatItemView2;
    }

    @Override
    public final void run() {
        ChatItemView chatItemView2 = chatItemView;
        if (chatItemView.isShown())
            chatItemView2.invalidate();
    }
}
