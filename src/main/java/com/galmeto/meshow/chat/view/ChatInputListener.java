/*
 * Host callbacks for the chat input bar: mode change, text send, send permission and photo
 * display.
 */
package com.galmeto.meshow.chat.view;

public interface ChatInputListener {
    void onChangeInput();

    boolean onSendMessage(String input);

    boolean canSendMsg();

    void onShowPhoto();
}
