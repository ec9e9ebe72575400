/*
 * Sets the chat input's hint and is run on the UI thread by updateHint. A visitor gets the visitor
 * hint. Other users see the prefix plus their hint text only while hints are enabled and the
 * chosen partner is not themselves; otherwise the hint is empty.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;

final class HintUpdater implements Runnable {
    final ChatBarController chatBar;

    HintUpdater(ChatBarController controller) {
        chatBar = controller;
    }

    public final void run() {
        boolean keywords = UserManager.getInstance().isHintEnabled();
        if (UserManager.getInstance().isVisitor()) {
            chatBar.inputView.getEditText().setHint(R.string.chat_hint_visitor);
        } else {
            // For example, with hints on and no partner chosen (id 0), the prefixed hint shows,
            // because 0 differs from the user's own id.
            if (keywords && chatBar.currentUserId != UserManager.getInstance().getUserId()) {
                chatBar.inputView.getEditText().setHint(chatBar.room.getString(R.string.chat_hint_prefix) + UserManager.getInstance().getHintText());
            } else {
                chatBar.inputView.getEditText().setHint("");
            }
        }
    }
}
