/*
 * Dialog button handler that opens the system package installer for the APK stored at apkPath.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.galmeto.meshow.util.MeshowUtil;

final class InstallApkClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final String apkPath;
    final AlipayUpdater owner;

    InstallApkClickListener(AlipayUpdater owner,
                            String apkPath, Context context) {
        this.owner = owner;
        this.apkPath = apkPath;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MeshowUtil.chmodFile("644", apkPath);

        Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK is required when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
