/*
 * Positive-button handler of the update dialog built by UpdateManager.showUpdateDialog. For update
 * types 2 and 3 it starts the apk download. It first queues the companion apk if the dialog's
 * checkbox is ticked. It then records the download in UpdateManager (state 3, URL and target path)
 * and builds a cancellable horizontal progress dialog wired to DownloadCancelListener. Finally it
 * binds that dialog to a DownloadTask started through DownloadManager2. For type 4, which has only
 * the acknowledge button, it ends the process.
 */
package com.galmeto.meshow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.text.TextUtils;

import com.galmeto.meshow.transfer.DownloadManager2;
import com.galmeto.meshow.transfer.DownloadTask;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.talk.R;

final class UpdateDownloadClickListener implements DialogInterface.OnClickListener {

    final UpdateManager manager;
    final int updateType;
    final String apkUrl;
    final MessageDialogBuilder dialog;
    final Context context;

    UpdateDownloadClickListener(UpdateManager manager, int updateType, String apkUrl, MessageDialogBuilder dialog, Context context) {
        this.manager = manager;
        this.updateType = updateType;
        this.apkUrl = apkUrl;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (updateType) {
            case 2:
            case 3:
                dialog.dismiss();
                // An empty URL shows a toast and returns before updateState, downloadUrl or
                // apkPath are touched.
                if (TextUtils.isEmpty(apkUrl)) {
                    MeshowUtil.showToast(MeshowUtil.getCurrentContext(), R.string.load_err_no_url);
                    return;
                }
                if (this.dialog.isChecked()) {
                    // http://dl.baofeng.com/mobile/bd/kkcx.apk
                    manager.downloadBaofeng(context);
                }
                LogUtil.logInfo("UpdateManager", "downloadApk->" + apkUrl);
                manager.updateState = 3;
                manager.downloadUrl = apkUrl;

                manager.downloadDialog = new ProgressDialog(MeshowUtil.getCurrentContext());
                // Back key cancels the dialog and reaches DownloadCancelListener; outside touches
                // are ignored by the next setting.
                manager.downloadDialog.setCancelable(true);
                manager.downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                manager.downloadDialog.setTitle(R.string.kk_soft_update_downloading);
                manager.downloadDialog.setCanceledOnTouchOutside(false);
                manager.downloadDialog.setOnCancelListener(new DownloadCancelListener(manager, apkUrl, updateType));

                // Uses AppPaths.storageRoot + "update.apk" when external storage is present,
                // otherwise cacheDir/update.apk. onApkDownloadComplete later installs from this
                // same apkPath.
                if (MeshowUtil.hasSdcard())
                    manager.apkPath = AppPaths.storageRoot + "update.apk";
                else
                    manager.apkPath = MeshowUtil.getCurrentContext().getCacheDir().getPath() + "/update.apk";
                LogUtil.logInfo("UpdateManager", "apkPath = " + manager.apkPath);
                DownloadTask task = new DownloadTask(manager.downloadUrl, manager.apkPath);
                // Binding the progress dialog lets the task report progress into it.
                task.bind(manager.downloadDialog, MeshowUtil.getCurrentContext());
                DownloadManager2.getInstance().startDownload(task);
                manager.downloadDialog.show();
                break;
            case 4:
                Process.killProcess(Process.myPid());
                manager.updateState = 0;
                break;
            default:
                break;
        }
    }

}
