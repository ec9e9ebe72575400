/*
 * Splash activity shown at launch: onCreate marks itself running, registers on the MessageBus,
 * requests a launcher shortcut once, reads notification extras, sets the background, then shows a
 * no-network dialog or starts auto-login. The background is a cached splash image whose time
 * window covers now, otherwise the bundled logo; both paths post START_MAIN_ACTIVITY to handler
 * after LONG_WAIT_TIME. startMainActivity opens WelcomeActivity or MainActivity with the same
 * extras and finishes this screen. onMsg reacts to login and report results. A market promotion
 * path shows an image with a click listener, and startDownLoadApk queues the matching APK through
 * DownloadManager.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.account.LoginLogDatabase;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.RoomDetail;
import com.galmeto.meshow.room.mode.DynamicPublishManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.works.WorksManager;
import com.galmeto.statistics.StatService;
import com.galmeto.talk.R;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;

public class Loading extends Activity implements MessageListener {


    /**
     * Set true in onCreate and false in onDestroy; TransActivity reads it, together with
     * MainActivity.isLaunched, to decide whether to start MainActivity directly instead of this
     * splash.
     */
    public static boolean isLaunched = false;
    private static final String TAG = Loading.class.getSimpleName();
    /**
     * Notification payload taken from the launching intent by getExtraData; it stays null when the
     * extra is absent, and startMainActivity forwards it, together with networkTip, only when it
     * is non-null.
     */
    private RoomDetail notifyInfo;
    private boolean networkTip;
    public static final String NETWORK_TIP = "networkTip";
    /**
     * Package-visible delay of 1400 ms.
     */
    static final int WAIT_TIME = 1400;
    /**
     * Delay of 2000 ms between choosing the background and delivering START_MAIN_ACTIVITY, used by
     * both background paths.
     */
    private static final int LONG_WAIT_TIME = 2000;
    /**
     * Bound to this activity; onDestroy removes all its pending messages and nulls it, so a
     * delayed START_MAIN_ACTIVITY is not delivered after the activity is destroyed.
     */
    Handler handler = new LoadingHandler(this);
    /**
     * What codes for handler; setBackgroundImage and setLoadingBackground both post
     * START_MAIN_ACTIVITY.
     */
    static final int START_MAIN_ACTIVITY = 3;
    static final int GIF_START = 4;
    /**
     * Download addresses for the promotion APKs; startDownLoadApk picks one by matching the
     * package name constants below.
     */
    private static final String BINDING_ANDROID_MARKET_URL = "http://dl.ops.baidu.com/91hiapk_AndroidPhone_1007026b.apk";

    private static final String BINDING_KK_MARKET_URL = "http://storefs.nearme.com.cn//uploadFiles/phpbg/content/2014/09/29d/2ff8a35dc76283fdd469d32fbee63fa6.apk";

    private static final String BINDING_BAIDU_MARKET_URL = "http://dl.ops.baidu.com/appsearch_AndroidPhone_1010955a.apk";

    private static final String BINDING_360_MARKET_URL = "http://api.np.mobilem.360.cn/redirect/down?sid=1755765&from=10030347";

    /**
     * Package names that key the promotion path: setBindingClieckEvent maps them to an image, and
     * startDownLoadApk maps them to a URL, a saved file name and a notification title.
     */
    private static final String BINDING_MARKET_ANDROID_PACKAGE = "com.hiapk.marketpho";

    private static final String BINDING_MARKET_KK_PACKAGE = "com.oppo.market";

    private static final String BINDING_MARKET_BAIDU_PACKAGE = "com.baidu.appsearch";

    private static final String BINDING_MARKET_360_PACKAGE = "com.qihoo.gameeunion";

    /**
     * File names the downloads are saved under inside APK_PATH.
     */
    private static final String MARKET_APK_NAME_ANDROID = "android_market.apk";
    private static final String MARKET_APK_NAME_KK = "kk_market.apk";
    private static final String MARKET_APK_NAME_BAIDU = "baidu_market.apk";
    private static final String MARKET_APK_NAME_360 = "360_market.apk";

    /**
     * Relative folder passed to setDestinationInExternalPublicDir, so downloads land in this
     * folder of public external storage, not in AppPaths.fileDir, which startDownLoadApk only
     * checks or creates.
     */
    private static final String APK_PATH = "meShow/cache/file/";
    /**
     * Key returned by MessageBus.addListener and needed to remove this listener; set to null once
     * it has been removed.
     */
    private String mCallbackKey;
    private ImageView loadingImage;
    private ImageView backImageView;
    /**
     * Decoded splash bitmap owned by this activity; recycled and cleared in onDestroy.
     */
    private Bitmap loadingBg;
    /**
     * setBindImage shows the promotion only while the stored show count is below 2, e.g. counts 0
     * and 1 show it and count 2 falls back to setBackgroundImage.
     */
    private static final int MAX_SHOW = 2;
    private final int SHOWERR = 1;
    private final int STOP_WAIT = 2;
    /**
     * Set to true when setBindingClieckEvent shows a promotion image.
     */
    private boolean bShowBindMarket = false;

    /**
     * Order matters here: the listener is added before startLogin so onMsg is registered for login
     * results, extras are read before anything forwards them, and setBindMarket schedules
     * START_MAIN_ACTIVITY before the network check, so the timer runs even when the no-network
     * dialog is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logDebug(TAG, "seeBUG loadING RUN");
        AnalyticsConfig.setChannel(UserManager.getInstance().getChannel());
        // The status bar height is measured only while the shared static value is still 0, so
        // later launches in the same process reuse it.
        if (AppPaths.statusBarHeight == 0) {
            AppPaths.statusBarHeight = MeshowUtil.getStatusBarHeight(this);
            LogUtil.logVerbose(TAG, "statusBarHeight = " + AppPaths.statusBarHeight);
        }
        isLaunched = true;
        mCallbackKey = MessageBus.getInstance().addListener(this);
        LogUtil.logVerbose(TAG, ">>>>>>>>>>>>>>Loading<<<<<<<<<<<<<<<<");
        setContentView(R.layout.kk_loading);
        loadingImage = (ImageView) findViewById(R.id.loadingImage);
        backImageView = (ImageView) findViewById(R.id.backImage);
        UserManager.getInstance();
        // The shortcut is requested at most once: the stored created flag is set right after the
        // broadcast, and the "duplicate" extra set to false asks the launcher not to add a second
        // copy.
        if (UserManager.shouldCreateShortcut()) {

            if (!UserManager.getInstance().isShortcutCreated()) {
                Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this,
                        R.drawable.app_icon);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
                shortcut.putExtra("duplicate", false);
                // The shortcut opens this activity as the launcher entry point.
                Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
                shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shortcutIntent.setClass(this, Loading.class);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                sendBroadcast(shortcut);
                UserManager.getInstance().setShortcutCreated();
            }
        }
        getExtraData();
        if (!UserManager.isInitialized()) {
            UserManager.init(this);
        }
        setBindMarket();
        // A network type of 0 is treated as no connection: only the dialog is shown, and login,
        // statistics resume and the launch event are skipped.
        if (MeshowUtil.getNetworkType(this) == 0) {
            MeshowUtil.showConfirmDialogByRes(this, R.string.app_name,
                    R.string.kk_error_no_network);
        } else {
            startLogin();
            StatService.getInstance().resume();
            StatHelper.reportEvent(StatHelper.CATEGORY_LAUNCH, StatHelper.EVENT_LAUNCH);
        }
    }

    /**
     * When the welcome screen will be shown, no login is started; otherwise auto-login is enabled
     * before LoginHelper dispatches the login.
     */
    private void startLogin() {
        if (IsShowWelcome()) {
            LogUtil.logInfo(TAG, "Login is no need for firstLunch ");
        } else {
            UserManager.getInstance().setAutoLogin(true);
            LoginHelper.getInstance().dispatchLogin();
        }

    }

    /**
     * Chooses the next screen with IsShowWelcome and passes on notifyInfo and networkTip only when
     * notifyInfo is set. The welcome branch saves the welcome version and removes the MessageBus
     * listener at once; the main branch resets a guest user first and leaves listener removal to
     * onDestroy.
     */
    final void startMainActivity() {
        LogUtil.logInfo(TAG, "startMainActivity");
        if (IsShowWelcome()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            if (notifyInfo != null) {
                intent.putExtra(TransActivity.KEY_NOTIFY_INFO, notifyInfo);
                intent.putExtra(NETWORK_TIP, networkTip);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.kk_fade_in, R.anim.kk_fade_out);
            UserManager.getInstance().saveWelcomeVersion();
            finish();
            MessageBus.getInstance().removeListener(mCallbackKey);
            mCallbackKey = null;
        } else {
            if (UserManager.getInstance().isGuest()) {
                UserManager.getInstance().resetGuest();
            }
            Intent intent = new Intent(this, MainActivity.class);
            if (notifyInfo != null) {
                intent.putExtra(TransActivity.KEY_NOTIFY_INFO, notifyInfo);
                intent.putExtra(NETWORK_TIP, networkTip);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.kk_fade_in, R.anim.kk_fade_out);
            finish();
        }

    }

    /**
     * True on a first launch or when the stored welcome version is below 3, e.g. version 2 leads
     * to WelcomeActivity and version 3 leads to MainActivity unless it is a first launch.
     */
    private boolean IsShowWelcome() {
        return UserManager.getInstance().isFirstLaunch() || UserManager.getInstance().getWelcomeVersion() < 3;
    }

    private void getExtraData() {
        // networkTip defaults to false when the intent has no such extra; notifyInfo is assigned
        // only when the extra is present, and it is cast to RoomDetail.
        networkTip = this.getIntent().getBooleanExtra(NETWORK_TIP, false);
        Serializable serializable = this.getIntent().getSerializableExtra(
                TransActivity.KEY_NOTIFY_INFO);

        if (serializable != null) {
            notifyInfo = (RoomDetail) serializable;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session analytics are paired: start and resume here, end and pause in onPause,
        // both under the page name "Loading".
        MobclickAgent.onPageStart("Loading");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Loading");
        MobclickAgent.onPause(this);
    }

    /**
     * Clears isLaunched so TransActivity routes through this splash again unless MainActivity is
     * running, tells UpdateManager its check is complete, cancels pending handler messages,
     * unregisters from the MessageBus and recycles the splash bitmap.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isLaunched = false;
        UpdateManager.getInstance().onCheckComplete();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        MessageBus.getInstance().removeListener(mCallbackKey);
        mCallbackKey = null;
        if (loadingBg != null && !loadingBg.isRecycled()) {
            loadingBg.recycle();
            loadingBg = null;
        }

    }

    /**
     * The cached file name is the splash URL's String.hashCode appended to AppPaths.pictureDir, so
     * one URL always maps to the same file; a hash of -12345 gives pictureDir + "-12345".
     */
    private void setBackgroundImage() {
        String splashUrl = UserManager.getInstance().getSplashInfo().getSplashUrl();
        LogUtil.logInfo(TAG, "splashUrl = " + splashUrl);
        if (!TextUtils.isEmpty(splashUrl)) {
            String imagePath = AppPaths.pictureDir + splashUrl.hashCode();
            File file = new File(imagePath);
            long start = UserManager.getInstance().getSplashInfo().getSplashStart();
            long end = UserManager.getInstance().getSplashInfo().getSplashEnd();
            long now = System.currentTimeMillis();
            LogUtil.logInfo(TAG, "start = " + start + "now = " + now + "   end = " + end);
            LogUtil.logVerbose(TAG, "file.exists() = " + file.exists());
            LogUtil.logVerbose(TAG, "now > start = " + (now > start));
            LogUtil.logVerbose(TAG, "now < end = " + (now < end));
            // Both bounds are exclusive: with start 1000 and end 2000, a now of 1500 uses the
            // image, while exactly 1000 or 2000 do not.
            if (file.exists() && now > start && now < end) {
                // Running out of memory while decoding leaves loadingBg null, so the code below
                // falls through to the bundled logo.
                try {
                    loadingBg = BitmapFactory.decodeFile(imagePath);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
        if (loadingBg != null) {
            backImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            backImageView.setImageBitmap(loadingBg);
            handler.sendEmptyMessageDelayed(START_MAIN_ACTIVITY, LONG_WAIT_TIME);
        } else {
            setLoadingBackground();
        }
    }

    /**
     * Fallback background: makes the logo view visible with the bundled logo and schedules the
     * same delayed START_MAIN_ACTIVITY.
     */
    private void setLoadingBackground() {
        loadingImage.setVisibility(View.VISIBLE);
        loadingImage.setImageResource(R.drawable.kk_loading_logo);
        handler.sendEmptyMessageDelayed(START_MAIN_ACTIVITY, LONG_WAIT_TIME);
    }

    private void setBindMarket() {
        setBackgroundImage();
    }

    /**
     * Shows the promotion for markerPkgName while the stored count is under MAX_SHOW; otherwise
     * uses the normal background with its delayed START_MAIN_ACTIVITY.
     */
    private void setBindImage(String markerPkgName) {
        if (UserManager.getInstance().getBindMarketShowCount() < MAX_SHOW) {
            setBindingClieckEvent(markerPkgName);
        } else {
            setBackgroundImage();
        }
    }

    /**
     * True when the current channel equals any entry of the string-array resource arrayId; the
     * scan returns on the first match, and a null context gives false.
     */
    private boolean isBindingMarket(Context context, int arrayId) {
        if (context != null) {
            String curChannel = UserManager.getInstance().getChannel();
            String[] bindingMarket = context.getResources().getStringArray(arrayId);
            for (int i = 0; i < bindingMarket.length; i++) {
                if (curChannel.equals(bindingMarket[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setBindingClieckEvent(String markerPkgName) {
        // The stored show count is raised before the image is shown, so each display counts toward
        // MAX_SHOW even if the user never taps it.
        UserManager.getInstance().setBindMarketShowCount(UserManager.getInstance().getBindMarketShowCount() + 1);
        bShowBindMarket = true;
        if (markerPkgName.equals(BINDING_MARKET_BAIDU_PACKAGE)) {
            backImageView.setImageResource(R.drawable.kk_binding_baidu_market);
        } else if (markerPkgName.equals(BINDING_MARKET_ANDROID_PACKAGE)) {
            backImageView.setImageResource(R.drawable.kk_binding_market);
        } else if (markerPkgName.equals(BINDING_MARKET_360_PACKAGE)) {
            backImageView.setImageResource(R.drawable.kk_binding_360_market);
        }
        // The package name is kept as the view's tag, and the click listener is created around
        // this activity.
        backImageView.setTag(markerPkgName);
        backImageView.setOnClickListener(new LoadingDownloadClickListener(this));
    }

    /**
     * 开始下载
     */
    @SuppressLint("InlinedApi")
    final void startDownLoadApk(String markerPkgName) {

        // The download goes ahead only when AppPaths.fileDir exists or can be created; otherwise
        // nothing is queued.
        File apkFilePath = new File(AppPaths.fileDir);
        if (apkFilePath.exists() || apkFilePath.mkdirs()) {
            String downFileName = null;
            String downFileTitle = null;
            Uri downUri = null;

            // DownloadManager exists from API 9 (Gingerbread), so older devices skip the download
            // entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                // The package name selects the URL, the saved file name and the notification title
                // together.
                if (markerPkgName.equals(BINDING_MARKET_BAIDU_PACKAGE)) {
                    downUri = Uri.parse(BINDING_BAIDU_MARKET_URL);
                    downFileName = MARKET_APK_NAME_BAIDU;
                    downFileTitle = getString(R.string.loading_binding_baidu_market);

                } else if (markerPkgName.equals(BINDING_MARKET_ANDROID_PACKAGE)) {
                    downUri = Uri.parse(BINDING_ANDROID_MARKET_URL);
                    downFileName = MARKET_APK_NAME_ANDROID;
                    downFileTitle = getString(R.string.loading_binding_android_market);

                } else if (markerPkgName.equals(BINDING_MARKET_360_PACKAGE)) {
                    downUri = Uri.parse(BINDING_360_MARKET_URL);
                    downFileName = MARKET_APK_NAME_360;
                    downFileTitle = getString(R.string.loading_binding_360_market);

                } else if (markerPkgName.equals(BINDING_MARKET_KK_PACKAGE)) {
                    downUri = Uri.parse(BINDING_KK_MARKET_URL);
                    downFileName = MARKET_APK_NAME_KK;
                    downFileTitle = getString(R.string.loading_binding_kk_market);
                }
                DownloadManager.Request dmreq = new DownloadManager.Request(downUri);
                dmreq.setTitle(downFileTitle);
                dmreq.setMimeType("application/vnd.android.package-archive"); // 设置mineType
                // API 9 and 10 only offer setShowRunningNotification; later versions use a
                // visibility that keeps the notification shown after the download completes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    dmreq.setShowRunningNotification(true);
                } else {
                    dmreq.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }

                // The file is saved as downFileName inside APK_PATH in public external storage.
                dmreq.setDestinationInExternalPublicDir(APK_PATH, downFileName);
                // Any enqueue failure is caught and dropped without a message to the user.
                try {
                    downloadManager.enqueue(dmreq);// 不排除用户无下载管理器的可能
                } catch (Exception e) {
                }
            }

        }
    }

    @Override
    public void onMsg(AppMessage msg) {
        // Only two message types are handled; all others are ignored.
        switch (msg.getMessageType()) {
        case 10001013:
            // This type is ignored on a first launch; with rc 0 it sends the startup report,
            // requests the bind list for a logged-in non-guest user, and starts the publish and
            // works loaders for the current user.
            if (!UserManager.getInstance().isFirstLaunch()) {
                LogUtil.logInfo(TAG, "LOGIN_SUCCESS_BACK");
                if (msg.getRc() == 0) {
                    HttpManager.getInstance().requestStartupReport();
                    if (UserManager.getInstance().isLogin() && !UserManager.getInstance().isGuest()) {
                        HttpManager.getInstance().requestBindList();
                    }
                    // The loaders get the application context rather than this activity, which
                    // finishes once the next screen opens.
                    DynamicPublishManager.getInstance().setContext(getApplicationContext());
                    DynamicPublishManager.getInstance().initLoader();
                    WorksManager.getInstance().init(getApplicationContext());
                    WorksManager.getInstance().setUserId(UserManager.getInstance().getUserId());
                    WorksManager.getInstance().loadWorks();
                    LoginLogDatabase.getInstance(this).enqueueLogOperation(null,
                            UserManager.getInstance().getAccount(), 0, 4);

                }
            }
            break;
        case 40000016:
            // For this type only a nonzero rc is logged as an error; success needs no action here.
            if (msg.getRc() != 0) {
                LogUtil.logError(TAG, "error tag=40000016,return =" + msg.getRc());
            }
            break;

        }
    }
}
