/*
 * Answers the emoticon input's callbacks for the chat bar: it decides whether the emoticon panel
 * may open and resets the send button on each text change.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.ui.EmoInputListener;

final class ChatBarListener implements EmoInputListener {
    final ChatBarController chatBar;

    ChatBarListener(ChatBarController controller) {
        chatBar = controller;
    }

    @Override
    public final boolean canToggleEmo() {
        // Returns true only when the room allows chat and the user is not a visitor, and then sets
        // the bar's enabled flag to false. A visitor is shown the registration layout and gets
        // false.
        boolean ret = false;
        if (!chatBar.room.isChatBarForbidden()) {
            if (!UserManager.getInstance().isVisitor()) {
                chatBar.enabled = false;
                ret = true;
            } else {
                chatBar.room.showRegLayout();
            }
        }
        return ret;
    }

    @Override
    public final void onTextChanged(String s) {
        // Any edit restores the normal label and tag, replacing the locked tag that the send click
        // checks.
        chatBar.sendButton.setText(R.string.chat_send);
        chatBar.sendButton.setTag(chatBar.room.getString(R.string.chat_send_tag));
    }
}
