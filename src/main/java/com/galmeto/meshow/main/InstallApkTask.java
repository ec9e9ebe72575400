package com.galmeto.meshow.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Runs on the receiver's worker thread: opens the package installer for the downloaded market apk
 * when the file is there.
 */
final class InstallApkTask implements Runnable {
    final InstallApkReceiver receiver;
    final Context context;

    InstallApkTask(InstallApkReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public final void run() {
        File apk = new File(InstallApkReceiver.apkDownloadPath);
        if (apk.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
