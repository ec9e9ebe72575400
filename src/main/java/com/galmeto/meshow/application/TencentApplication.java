/*
 * Application that registers itself as the app's component provider and answers each getter from
 * the components of the Tencent player application it extends.
 */
package com.galmeto.meshow.application;

import com.galmeto.avsdk.tencent.TencentPlayerApplication;
import com.galmeto.video.VideoLogin;
import com.galmeto.video.RoomManager;
import com.galmeto.video.VideoController;

public class TencentApplication extends TencentPlayerApplication implements ComponentProvider {
    @Override
    public void onCreate() {
        super.onCreate();
        // Registration happens here, so holder calls made before the application's onCreate find
        // no provider.
        AppComponentHolder.getInstance().setProvider(this);
    }

    @Override
    public final VideoController getPlayer() {
        return getAvComponents().getPlayer();
    }

    @Override
    public final RoomManager getRoomManager() {
        return getAvComponents().getRoomManager();
    }

    @Override
    public final VideoLogin getUserLogin() {
        return getAvComponents().getUserLogin();
    }
}
