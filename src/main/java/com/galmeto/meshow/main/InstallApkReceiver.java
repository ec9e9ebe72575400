/*
 * Receives a broadcast and, when a Context is given, posts a new InstallApkTask built from this
 * receiver and that context to one shared background thread, so the work never runs in onReceive
 * itself. apkDownloadPath is a fixed file name under AppPaths.fileDir, visible to the package.
 */
package com.galmeto.meshow.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.galmeto.meshow.AppPaths;

public class InstallApkReceiver extends BroadcastReceiver {
    static final String apkDownloadPath = AppPaths.fileDir + "91hiapk_AndroidPhone_1007026b.apk";
    private static Handler workHandler;

    static {
        // Started once when the class loads; every instance shares its looper, so posted tasks run
        // one after another.
        HandlerThread workerThread = new HandlerThread("Open browser download async");
        workerThread.start();
        workHandler = new Handler(workerThread.getLooper());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null) {
            InstallApkTask installApkTask = new InstallApkTask(this, context);
            workHandler.post(installApkTask);
        }
    }

}
