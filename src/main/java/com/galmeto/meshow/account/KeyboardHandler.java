package com.galmeto.meshow.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.util.widget.KeyboardLayout;

/**
 * Keyboard state posted by KeyboardStateListener: 16 shown, 32 hidden. While the keyboard is up
 * the bottom buttons give way so that the login button stays visible.
 */
final class KeyboardHandler extends Handler {
    final UserLogin login;

    KeyboardHandler(UserLogin login) {
        this.login = login;
    }

    @Override
    public void handleMessage(Message msg) {
        if (login.buttomBtnLayout == null) return;
        if (msg.what == KeyboardLayout.KEYBOARD_SHOWN) {
            login.buttomBtnLayout.setVisibility(View.GONE);
        } else if (msg.what == KeyboardLayout.KEYBOARD_HIDDEN) {
            login.buttomBtnLayout.setVisibility(View.VISIBLE);
        }
    }
}
