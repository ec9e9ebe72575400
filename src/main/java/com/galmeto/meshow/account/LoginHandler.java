package com.galmeto.meshow.account;

import android.os.Handler;

/**
 * UserLogin's main-thread handler; UserLogin posts nothing to it.
 */
final class LoginHandler extends Handler {
    final UserLogin login;

    LoginHandler(UserLogin login) {
        this.login = login;
    }
}
