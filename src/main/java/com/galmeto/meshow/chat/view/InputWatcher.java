/*
 * Forwards each text change's length to ChatButtomView so the send and photo buttons swap, and
 * always allows the emoji toggle.
 */
package com.galmeto.meshow.chat.view;

import com.galmeto.meshow.ui.EmoInputListener;

final class InputWatcher implements EmoInputListener {
    final ChatButtomView owner;

    InputWatcher(ChatButtomView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean canToggleEmo() {
        return true;
    }

    @Override
    public final void onTextChanged(String text) {
        owner.updateSendButton(text.length());
    }
}
