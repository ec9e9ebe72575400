package com.galmeto.meshow.account;

import com.galmeto.meshow.util.widget.KeyboardLayout;

/**
 * Passes the root layout's keyboard state (16 shown, 32 hidden) to UserLogin's keyboard handler.
 */
final class KeyboardStateListener implements KeyboardLayout.OnKeyboardStateChangeListener {
    final UserLogin login;

    KeyboardStateListener(UserLogin login) {
        this.login = login;
    }

    @Override
    public void onKeyboardStateChange(int state) {
        login.mHandler.sendEmptyMessage(state);
    }
}
