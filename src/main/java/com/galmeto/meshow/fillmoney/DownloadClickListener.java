/*
 * Positive-button handler of the update dialog: it shows a progress dialog and starts downloading
 * the update to the shared temporary APK path.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.transfer.DownloadManager2;
import com.galmeto.meshow.transfer.DownloadTask;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class DownloadClickListener implements DialogInterface.OnClickListener {
    final Context context;
    /**
     * Holds the download source passed in from showUpdateDialog, not a local file path.
     */
    final String apkPath;
    final AlipayUpdater owner;

    DownloadClickListener(AlipayUpdater owner, Context context,
                          String apkPath) {
        this.owner = owner;
        this.context = context;
        this.apkPath = apkPath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // show progress bar
        owner.progressDialog = MeshowUtil.showProgressDialog(
                context, context.getString(R.string.alipay_plugin_confirm_downloading), false);

        // download the apk
        String path = AppPaths.tempApkPath;
        // The destination must be AppPaths.tempApkPath because AlipayUpdater.onMsg recognises the
        // finished download by that path; the dialog stored in owner is later closed through
        // UpdateMessageHandler.
        DownloadTask task = new DownloadTask(apkPath, path);
        DownloadManager2.getInstance().startDownload(task);
    }
}
