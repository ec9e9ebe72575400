/*
 * Guards the voice record button by asking the chat input listener whether a message may be sent.
 * With no listener set, it allows the action.
 */
package com.galmeto.meshow.chat.view;

import com.galmeto.meshow.room.record.ClickGuard;

final class SendCheckListener implements ClickGuard {
    final ChatButtomView owner;

    SendCheckListener(ChatButtomView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean canProceed() {
        if (owner.inputListener != null) {
            return owner.inputListener.canSendMsg();
        }
        return true;
    }
}
