/*
 * Handles a logout result according to LoginHelper.loginStep. On success it sets logoutState to 2.
 * At step 1 it then posts message 1, which AccountHandler turns into loginQq; at step 2 it
 * continues the HTTP login. On failure, step 1 posts 7009, while step 2 posts 7008 and a guest
 * event. Any other step only logs.
 */
package com.galmeto.meshow.account;

import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.video.OnLogoutedListener;

final class QqLogoutListener implements OnLogoutedListener {
    final LoginHelper manager;

    QqLogoutListener(LoginHelper loginHelper) {
        this.manager = loginHelper;
    }

    @Override
    public final void onLogouted(boolean result) {
        LogUtil.logVerbose(LoginHelper.TAG, "xxfxxf qq  logout listener >>> " + result);
        if (result) {
            this.manager.logoutState = 2;
            if (manager.loginStep == 1)
                manager.handler.sendEmptyMessage(1);
            if (manager.loginStep == 2) {
                manager.continueHttpLogin();
            }
        } else{
            if (manager.loginStep == 1) {
                MessageBus.getInstance().sendMessage(new AppMessage(7009, -1, 0, null, null, null));
            }
            if (manager.loginStep == 2) {
                MessageBus.getInstance().sendMessage(new AppMessage(7008, -1, 0, null, null, null));
                LoginHelper.postGuestEvent();
            }
        }
    }
}
