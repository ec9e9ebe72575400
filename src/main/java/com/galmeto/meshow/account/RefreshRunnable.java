/*
 * Sends a new DeviceInfo for the application to the server, then starts LoginHelper's guest login.
 * Both calls run in that order on whatever thread runs this.
 */
package com.galmeto.meshow.account;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.DeviceInfo;
import com.galmeto.meshow.util.MeshowUtil;

final class RefreshRunnable implements Runnable {
    final LoginHelper manager;

    RefreshRunnable(LoginHelper loginHelper) {
        this.manager = loginHelper;
    }

    @Override
    public final void run() {
        HttpManager.getInstance().requestSendDeviceInfo(new DeviceInfo(MeshowUtil.getApplication()));
        this.manager.loginGuest();
    }
}
