/*
 * Flips the chat bar between text input and voice recording on each tap of the toggle icon. From
 * state 1 it shows record mode and stores 2; from any other state it shows input with the keyboard
 * and stores 1. Each tap also sets the bar's enabled flag to false.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class EmoToggleClickListener implements View.OnClickListener {
    final ChatBarController chatBar;

    EmoToggleClickListener(ChatBarController controller) {
        chatBar = controller;
    }

    public final void onClick(View v) {
        chatBar.enabled = false;
        if (chatBar.getToggleState() == 1) {
            chatBar.showRecordMode();
            chatBar.setToggleState(2);
            return;
        }

        chatBar.showInput(true);
        chatBar.setToggleState(1);
    }
}
