/*
 * Application class whose onCreate runs app-wide setup only in the main process, the one named
 * like the package; any other process of the app skips all of it. Setup runs in this order:
 * directories, the core initializer and file logging, the crash handler, version and channel
 * checks, the notification sound copy, utilities, the chat database, speech, analytics,
 * preferences, strings, lifecycle logging, the room audio player, and clearing notifications.
 * onAppExit is the static teardown that reports state 0 for the user and releases the shared
 * managers. checkLastLoginDay and startPingService are helpers called from elsewhere in the
 * package.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.galmeto.media.SpeechSetup;
import com.galmeto.meshow.account.DailyLoginManager;
import com.galmeto.meshow.application.TencentApplication;
import com.galmeto.meshow.roomchat.RoomAudioPlayer;
import com.galmeto.meshow.cache.ChatDatabase;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.xmpp.XmppManager;
import com.galmeto.meshow.util.DateUtils;
import com.galmeto.meshow.util.FileLogger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.NotificationHelper;
import com.galmeto.meshow.util.PrefsHelper;
import com.galmeto.meshow.util.RegionManager;
import com.galmeto.meshow.util.ResourceStrings;
import com.galmeto.meshow.util.WeiboShareHelper;
import com.galmeto.meshow.works.WorksManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class MeshowApp extends TencentApplication {

    private static boolean firstRun = true;

    // notifies the account side when the last login was not on today's date
    static void checkLastLoginDay() {
        long lastLoginTime = PrefsHelper.getLongPref("last.login.time");
        Calendar lastLogin = Calendar.getInstance();
        lastLogin.setTimeInMillis(lastLoginTime);
        // Compares calendar days, not 24-hour spans: a login at 23:59 followed by a check at 00:01
        // counts as a new day and triggers the reset.
        if (!DateUtils.isSameDay(lastLogin, Calendar.getInstance())) {
            DailyLoginManager.getInstance().reset();
        }
    }

    @Override
    public void onCreate() {
        String processName = MeshowUtil.getProcessName(this);
        Log.e("MeshowApp", "123====process name = " + processName);
        // super.onCreate is inside this branch too, so secondary processes skip the superclass
        // setup as well.
        if (TextUtils.equals(processName, getApplicationInfo().packageName)) {
            super.onCreate();

            // Directories are prepared before anything writes files, such as the logger and the
            // sound copy into AppPaths.soundDir.
            AppPaths.initDirectories(this);

            Log.e("MeshowApp", ">>>>>>>>>>>onCreate<<<<<<<<<<<<<");
            Log.e("MeshowApp", "123====onCreate 1 this = " + this);
            Log.e("MeshowApp", "123====init 1");
            AppInitializer.initialize(this);
            FileLogger.startLogging();
            Log.e("MeshowApp", "123====init 2");
            CrashHandler.getInstance().init(getApplicationContext());

            int versionCode = MeshowUtil.getVersionCode(this);
            // An app whose versionCode changed since the stored one, for example after an upgrade,
            // is marked as not matched.
            if (UserManager.getInstance().getVersionCode() != versionCode) {
                UserManager.getInstance().setVersionMatched(false);
            }

            String source = MeshowUtil.getChannel(this);
            String curSource = UserManager.getInstance().getChannel();
            // A missing stored channel counts as a mismatch, just like a different one.
            if (curSource == null || !curSource.equals(source)) {
                UserManager.getInstance().setVersionMatched(false);
            }

            MeshowUtil.copyAssetFile(AppPaths.soundDir, "notification.aac", this);

            Log.e("MeshowApp", "123====init 3");

            Log.e("MeshowApp", "123====onCreate 2 this = " + this);
            MeshowUtil.init(this);

            ChatDatabase.getInstance().init(this);

            SpeechSetup.init(this, "YOUR_APP_ID");

            // init umeng analytics
            MobclickAgent.openActivityDurationTrack(false);
            WeiboShareHelper.registerApp(getApplicationContext());
            MobclickAgent.updateOnlineConfig(getApplicationContext());

            PrefsHelper.init(this);

            ResourceStrings.init(this);

            // LifecycleLogger receives lifecycle callbacks for every activity of the app from this
            // point on.
            registerActivityLifecycleCallbacks(new LifecycleLogger(this));

            RoomAudioPlayer.getInstance().createPlayer();

            // Clears notifications left over from an earlier run.
            NotificationHelper.cancelAll(getApplicationContext());
        }
    }

    /** Starts the service that reports foreground and background (as MainActivity does). */
    static void startPingService() {
        Context c = MeshowUtil.getApplication();
        // Does nothing when no application object is available.
        if (c != null) {
            // setPackage makes the intent explicit to this app's package; since Android 5.0 the
            // platform rejects startService with an implicit intent.
            c.startService(new Intent("com.galmeto.talk.util.KKtalkAppStatusService").setPackage(c.getPackageName()));
        }
    }

    public static void onAppExit() {
        Log.v("MeshowApp", ">>onAppExit<<");
        // Reports state 0 for the current user id before the managers below are released.
        HttpManager.getInstance().requestSetOtoState(UserManager.getInstance().getUserId(), 0);
        WorksManager.getInstance().clearWorks();

        AppInitializer.release();
        FileLogger.closeLog();

        RoomAudioPlayer.getInstance().destroyPlayer();

        XmppManager.getInstance().clearConnection();

        RegionManager.getInstance().clear();
    }

    @Override
    public void onTerminate() {
        Log.e("MeshowApp", ">>>>onTerminate<<<<");
        super.onTerminate();
    }
}
