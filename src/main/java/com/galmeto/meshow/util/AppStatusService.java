package com.galmeto.meshow.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MainActivity (action com.galmeto.talk.util.KKtalkAppStatusService): its thread
 * broadcasts every 3 s whether the app is in the foreground, which AppStatusBroadcastReceiver
 * turns into auto-login or the session's foreground and background calls.
 */
public class AppStatusService extends Service {
    private AppStatusThread thread;

    @Override
    public void onCreate() {
        super.onCreate();
        thread = new AppStatusThread(this);
        thread.start();
    }

    @Override
    public void onDestroy() {
        if (thread != null) thread.interrupt();
        thread = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final boolean isAppOnForeground() {
        return MeshowUtil.isAppInForeground(this);
    }
}
