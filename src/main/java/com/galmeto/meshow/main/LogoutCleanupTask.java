/*
 * Tears down per-user state on logout, in this order: it queues a login-log operation, sends a
 * clear request to GexinSdkMsgReceiver by broadcast, posts four app-wide messages on the
 * MessageBus, then empties WorksManager and the user and login info in UserManager.
 */
package com.galmeto.meshow.main;

import android.content.Intent;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginLogDatabase;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.works.WorksManager;

final class LogoutCleanupTask implements Runnable
{
    final MainActivity activity;

    LogoutCleanupTask(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    public final void run()
    {
        LoginLogDatabase logDatabase = LoginLogDatabase.getInstance(activity);
        logDatabase.enqueueLogOperation(null, null, 0, 5);
        // The intent names the receiver class, so this broadcast goes only to GexinSdkMsgReceiver,
        // carrying the extra clear=true.
        Intent gexinintent = new Intent(activity, GexinSdkMsgReceiver.class);
        gexinintent.putExtra("clear", true);
        activity.sendBroadcast(gexinintent);
        MessageBus.getInstance().sendMessage(new AppMessage(2007, 0, 0, null, null, null));
        MessageBus.getInstance().sendMessage(new AppMessage(2035, 0, 0, null, null, null));
        MessageBus.getInstance().sendMessage(new AppMessage(2036, 0, 0, null, null, null));
        MessageBus.getInstance().sendMessage(new AppMessage(40020006, 0, 0, null, null, null));
        WorksManager.getInstance().clearAll();
        UserManager.getInstance().clearUserInfo();
        UserManager.getInstance().clearLoginInfo();
    }
}
