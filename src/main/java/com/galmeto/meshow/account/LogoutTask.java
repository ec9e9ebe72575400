/*
 * Runs logout off the main thread, and the path depends on whether a stored token exists. With no
 * token it logs out locally through LoginHelper and posts message 40020006 on the message bus.
 * With a token it only sends the logout request to the server and does nothing locally here.
 */
package com.galmeto.meshow.account;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;

final class LogoutTask extends AsyncTask {
    final LoginHelper manager;

    LogoutTask(LoginHelper loginHelper) {
        this.manager = loginHelper;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String token = UserManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            // No session on the server side: log out locally only
            LogUtil.logVerbose(LoginHelper.TAG, "xxfxxf  logout disct");
            this.manager.onReceivedLogout();
            MessageBus.getInstance().sendMessage(new AppMessage(40020006, 0, 0, null, null, null));
        } else {
            LogUtil.logVerbose(LoginHelper.TAG, "xxfxxf  logout http");
            HttpManager.getInstance().requestLogout();
        }
        // The result is unused because onPostExecute does nothing.
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
    }
}
