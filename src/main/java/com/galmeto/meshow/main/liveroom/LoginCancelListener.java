/*
 * Cancel button of the login-failed dialog: switches the user to guest mode, then broadcasts
 * message 40020006 with result 0 and no payload on MessageBus.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.DialogInterface;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

/**
 * 登录失败对话框的取消按钮监听
 */

final class LoginCancelListener implements DialogInterface.OnClickListener {
    private final HotRoomListFragment fragment;
    
    LoginCancelListener (HotRoomListFragment f){
        fragment = f;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UserManager.getInstance().switchToGuest();
        // Sent after the guest switch, so listeners handling 40020006 already see guest mode.
        MessageBus.getInstance().sendMessage(
                new AppMessage(40020006, 0, 0, null, null, null));
    }
}
