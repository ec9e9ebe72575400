/*
 * Runnable that redraws one chat item view when run, and skips the redraw while that view is not
 * shown on screen.
 */
package com.galmeto.meshow.room.chat;

final class ChatItemInvalidator implements Runnable {

    final ChatItemView chatItemView;

    ChatItemInvalidator(ChatItemView itemView) {
        chatItemView = itemView;
    }

    @Override
    public final void run() {
        if (chatItemView.isShown())
            chatItemView.invalidate();
    }
}
