package com.galmeto.meshow;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.LockedMessageDialog;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.talk.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public final class UpdateManager {

    private static final String BAOFENG_APK_URL = "http://dl.baofeng.com/mobile/bd/kkcx.apk";
    
    /**
     * The device SDK level is read once per instance and sent with every version request.
     */
    private final int sdkVersion = Build.VERSION.SDK_INT;
    private int versionCode;
    private String versionName;
    
    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static UpdateManager instance;
    
    public static UpdateManager getInstance() {
        if (instance == null)
            instance = new UpdateManager();
        return instance;
    }

    /**
     * Values used are 0 for idle, 2 while a version request is in flight and 3 while the apk
     * downloads. checkVersion refuses to start in states 2 or 3, and the dialog handlers return to
     * 0.
     */
    int updateState = 0;
    // 当前正在请求新版本或者下载新版本

    public final void onCheckComplete() {
    	LogUtil.logInfo("UpdateManager", "onCheckComplete");
        updateState = 0;
    }

    /**
     * Only logs when a check or download is already running. Otherwise it stores isForceCheck in
     * the static forceUpdate flag, which stays set until clearForceUpdate. versionName is fetched
     * once and cached; a failed lookup gives "", which is not null, so it is not retried. A
     * versionCode of 0 is looked up again on each call.
     */
    public final void checkVersion(boolean isForceCheck, Context context) {
        if (updateState == 3 || updateState == 2)
            LogUtil.logError("UpdateManager",
                    "the versionChecking is already in..." + updateState);
        else {
        	LogUtil.logInfo("UpdateManager", "checkVersion-" + isForceCheck);
            updateState = 2;
            forceUpdate = isForceCheck;

            if (versionName == null)
                versionName = getVersionName(context);

            if (versionCode == 0)
                versionCode = MeshowUtil.getVersionCode(context);
            HttpManager.getInstance().requestVersionCheck(versionName, versionCode, sdkVersion);
        }
    }
    
    /**
     * Static, so the flag outlives any particular caller and is read through isForceUpdate.
     */
    private static boolean forceUpdate = false;

    public static boolean isForceUpdate() {
        return forceUpdate;
    }

    public static void clearForceUpdate() {
        forceUpdate = false;
    }

    /**
     * Set by DownloadCancelListener to its confirmation dialog; showUpdateDialog keeps its own
     * dialog in a local variable and does not store it here.
     */
    LockedMessageDialog updateDialog;
    ProgressDialog downloadDialog;

    /**
     * downloadUrl and apkPath are written by UpdateDownloadClickListener. isDownloadingUrl and
     * onApkDownloadComplete read them.
     */
    String downloadUrl;
    String apkPath;

    /**
     * The new version is recorded in UserManager even when no dialog is shown. The dialog appears
     * only if the current context is not an Activity or is the top one. The notice HTML is turned
     * into plain text by fromHtml plus "". Back cannot dismiss the dialog, so a button must be
     * chosen. For example, type 3 gets update (UpdateDownloadClickListener, starts the download)
     * and exit (UpdateNegativeClickListener, ends the process). Type 2 gets update and ignore;
     * type 4 gets a single green acknowledge button; any other type gets no buttons.
     */
    public final void showUpdateDialog(Context context, String serverVersionName,
            String updateNotice, String url, int forceUpadtae) {
        UserManager.getInstance().setHasNewVersion(true);
        UserManager.getInstance().setNewVersionName(serverVersionName);
        Context c = MeshowUtil.getCurrentContext();
        if (c instanceof Activity && !MeshowUtil.isTopActivity((Activity) c)) {
            LogUtil.logInfo("UpdateManager", "showUpdateDialog getCurrentoContext is not top acty");
        } else {
        	LogUtil.logInfo("UpdateManager", "showUpdateDialog");
            MessageDialogBuilder dialog = new MessageDialogBuilder(context);
            dialog.setTitle(MeshowUtil.getCurrentContext().getString(R.string.soft_update_new_version) + serverVersionName);
            int buttonText = 0;
            int buttonTextNo = 0;
            if (updateNotice != null)
                dialog.setMessage(Html.fromHtml(updateNotice) + "");
            dialog.setCancelable(false);
            switch (forceUpadtae) {
                case 2:
                    buttonText = R.string.soft_update_update;
                    buttonTextNo = R.string.soft_update_ignore;
                    break;
                case 3:
                    buttonText = R.string.soft_update_update;
                    buttonTextNo = R.string.kk_exit;
                    break;
                case 4:
                    dialog.setPositiveColor(c.getResources().getColor(R.color.kk_standard_green));
                    buttonText = R.string.kk_s_i_know;
                    break;
                default:
                    break;
            }
            // A value of 0 means the type chose no button for that slot.
            if (buttonText != 0)
                dialog.setPositiveButton(buttonText, new UpdateDownloadClickListener(this, forceUpadtae, url,
                        dialog, c));
            if (buttonTextNo != 0)
                dialog.setNegativeButton(buttonTextNo, new UpdateNegativeClickListener(this, forceUpadtae));
            LockedMessageDialog dialogs = dialog.create();
            dialogs.show();
        }
    }

    // queues the optional Baofeng apk with the system download manager unless it is already on disk
    void downloadBaofeng(Context context) {
        LogUtil.logInfo("UpdateManager", "downloadBaofeng" + BAOFENG_APK_URL);
        String cachePath = context.getCacheDir().getPath();
        boolean hasSdcard = MeshowUtil.hasSdcard();
        // The target is AppPaths.fileDir + "kkcx.apk" when external storage is present, otherwise
        // cacheDir/kkcx.apk. An existing file there stops it from being queued again.
        String apkFile = hasSdcard ? AppPaths.fileDir + "kkcx.apk" : cachePath + "/kkcx.apk";
        if (new File(apkFile).exists()) {
            return;
        }
        if (hasSdcard) {
            File dir = new File(AppPaths.fileDir);
            // The system DownloadManager exists from API 9 (GINGERBREAD) onward, so lower levels
            // queue nothing.
            if ((dir.exists() || dir.mkdirs()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = createBaofengRequest(context);
                // API 9 and 10 offer only setShowRunningNotification. From API 11,
                // VISIBLE_NOTIFY_COMPLETED also keeps the notification after the download ends.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    request.setShowRunningNotification(true);
                } else {
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                try {
                    // The destination is relative to the public external storage directory. Any
                    // exception here or from enqueue is swallowed, so the caller goes on to start
                    // the update download regardless.
                    request.setDestinationInExternalPublicDir("meShow/cache/file", "kkcx.apk");
                    downloadManager.enqueue(request);
                } catch (Exception e) {
                }
            }
        } else {
            File dir = new File(cachePath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // No destination is set in this branch, so DownloadManager stores the file in its
                // own default location.
                DownloadManager.Request request = createBaofengRequest(context);
                boolean legacyNotification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
                if (legacyNotification) {
                    request.setShowRunningNotification(true);
                }
                try {
                    if (!legacyNotification) {
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    }
                    downloadManager.enqueue(request);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The request gets a localized title and the Android package MIME type, so the completed
     * download is marked as an installable package.
     */
    private static DownloadManager.Request createBaofengRequest(Context context) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(BAOFENG_APK_URL));
        request.setTitle(context.getResources().getString(R.string.bf_download_name));
        request.setMimeType("application/vnd.android.package-archive");
        return request;
    }
    
    /**
     * Both dialogs are dismissed first. With no apkPath the method only logs, and updateState is
     * left unchanged. If the file exists but fails the signer check, it is deleted, the state
     * returns to 0 and nothing is installed. Otherwise the package installer is launched and this
     * process ends.
     */
    public final void onApkDownloadComplete(Context context) {
    	LogUtil.logInfo("UpdateManager", ">>onApkDownloadComplete");
        if (updateDialog != null && updateDialog.isShowing())
            updateDialog.dismiss();
        if (downloadDialog != null && downloadDialog.isShowing())
            downloadDialog.dismiss();
        if (TextUtils.isEmpty(apkPath)) {
            LogUtil.logError("UpdateManager", "???!!! apkPath = " + apkPath);
            // TODO 找不到文件要重新下载?
        } else {
            File file = new File(apkPath);
            if (file.exists() && !hasSameSigner(context, apkPath)) {
                LogUtil.logError("UpdateManager", "apk signer does not match installed app ->" + apkPath);
                this.updateState = 0;
                file.delete();
            } else if (file.exists()) {  // 下载完毕安装软件
                this.updateState = 0;
                Intent intent = new Intent();
                // The context passed in need not be an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                context.startActivity(intent);
                // This process ends right after the installer is handed the file.
                Process.killProcess(Process.myPid());
            } else {
            	LogUtil.logError("UpdateManager", "we need install apk but cann't find apkFile??->"
                        + apkPath);
                // TODO 找不到文件要重新下载?
            }
        }
    }
    
    /**
     * Compares signing certificates as sets, so order is ignored and duplicates collapse. For
     * example, an archive signed [A, B] matches an install signed [B, A], but [A] does not match
     * [A, B]. Returns false when the archive cannot be parsed, names a different package, either
     * side lacks signatures, or any exception occurs.
     */
    private static boolean hasSameSigner(Context context, String path) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] a = archive.signatures;
            Signature[] b = installed.signatures;
            if (a == null || b == null || a.length == 0 || b.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(a)).equals(new HashSet<Signature>(Arrays.asList(b)));
        } catch (Exception e) {
            LogUtil.logError("UpdateManager", "signature check failed " + e);
            return false;
        }
    }

    /**
     * True only for a non-null recorded URL equal to url; a null argument gives false.
     */
    public final boolean isDownloadingUrl(String url) {
        return downloadUrl != null && downloadUrl.equals(url);
    }

    public static String getVersionName(Context context) {
        // Returns "" when the lookup throws or the version name is null or empty.
        String versionInfo = "";
        try {
            PackageInfo packinfo = null;
            packinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packinfo != null && packinfo.versionName != null && packinfo.versionName.length() > 0)
                versionInfo = packinfo.versionName;
        } catch (Exception e) {
            LogUtil.logError("VersionInfo", "Exception");
        }
        return versionInfo;
    }
}
