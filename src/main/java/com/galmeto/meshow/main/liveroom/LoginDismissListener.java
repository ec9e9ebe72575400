/*
 * Runs whenever the login-failed dialog is dismissed: switches the user to guest mode and
 * broadcasts message 40020006 with result 0 and no payload.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

/**
 * 登录失败对话框关闭时的监听
 */

final class LoginDismissListener implements DialogInterface.OnDismissListener {
    private final HotRoomListFragment fragment;
    
    LoginDismissListener (HotRoomListFragment f){
        fragment = f;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        UserManager.getInstance().switchToGuest();
        // Repeats LoginCancelListener's action, so a dismissal that follows the cancel button
        // sends the broadcast a second time.
        MessageBus.getInstance().sendMessage(
                new AppMessage(40020006, 0, 0, null, null, null));
    }
}
