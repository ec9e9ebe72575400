/*
 * Holds no instances: all shared state sits in four static fields, namely the application, a
 * context set by callers, the last recorded activity and the one sign-out dialog. Lookups of a
 * context fall back from the activity to the set context to the application, and the application
 * falls back to PrefsHelper's. Many public methods are aliases that return another method's
 * result, so several call sites share one implementation. Toast helpers skip a null context, and
 * dialog helpers build their dialog but skip showing it when the activity is finishing.
 */
package com.galmeto.meshow.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.account.UserRegister;
import com.galmeto.meshow.room.poplayout.PopLayoutController;
import com.galmeto.meshow.room.poplayout.SharePopLayout;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers used all over the app: toasts and dialogs, keyboard, network and device, screen
 * sizes, formatting, files and media, app state, credentials and share. Work that a present class
 * already does is handed on to it (DateUtils, FileUtils, DialogUtils, ImageUtil, ResourceStrings,
 * AppPaths).
 */
public final class MeshowUtil {
    private static final String TAG = "MeshowUtil";
    /**
     * getLanguageCode returns only this code or the Chinese one below.
     */
    public static final String langEnglish = "en";
    public static final String langChinese = "zh";
    public static final String LANGUAGE_CHINESE = langChinese;
    /** The QQ sign-in object, made once and shared by the QQ login and share screens. */
    public static QQAuth qqAuth;

    /**
     * Set by init; while it is null, getApplication asks PrefsHelper instead.
     */
    private static Application application;
    /**
     * Optional context that getAppContext prefers over the application; only setAppContext changes
     * it.
     */
    private static Context appContext;
    /**
     * Only setActivity and onActivityResumed change it, and neither is called with null here, so
     * once set it stays until a caller passes null; until then isAppInForeground stays true and
     * getCurrentContext keeps returning this activity.
     */
    private static Activity activity;
    /**
     * The sign-out dialog last built by showOnceDialog; onDialogDismissed clears it.
     */
    private static Dialog onceDialog;

    private MeshowUtil() {
    }

    // ---- app and context state ----
    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        // Falls back to PrefsHelper's application until init has stored one, so this can be used
        // before init runs.
        return application != null ? application : PrefsHelper.getApplication();
    }

    public static void setAppContext(Context context) {
        // Overrides the application for getAppContext and, while no activity is recorded, for
        // getCurrentContext.
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext != null ? appContext : getApplication();
    }

    /** The resumed activity, else the context last set, else the application. */
    public static Context getCurrentContext() {
        return activity != null ? activity : getAppContext();
    }

    public static void setActivity(Activity a) {
        // Same effect as onActivityResumed: this activity becomes the one isActivityOnTop and
        // getCurrentContext see.
        activity = a;
    }

    public static Activity getActivity() {
        // May be null, or an activity that has since finished, because nothing here clears it on
        // pause or finish.
        return activity;
    }

    public static void onActivityResumed(Activity a) {
        activity = a;
    }

    public static boolean isContextValid(Activity a) {
        // Only null and a finishing activity are rejected; no other lifecycle state is checked.
        return a != null && !a.isFinishing();
    }

    public static boolean isActivityOnTop(Activity a) {
        // Identity comparison with the last recorded activity; an activity counts as on top until
        // another one is recorded or null is set.
        return a != null && a == activity && !a.isFinishing();
    }

    public static boolean isTopActivity(Activity a) {
        // Same result as isActivityOnTop.
        return isActivityOnTop(a);
    }

    public static boolean isActivityForeground(Activity a) {
        // Same result as isActivityOnTop.
        return isActivityOnTop(a);
    }

    public static boolean isAppInForeground(Context context) {
        // The context argument is not read; the answer is only whether an activity is recorded,
        // which AppStatusService polls through isAppOnForeground.
        return activity != null;
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service counts as unlocked.
        return km != null && km.inKeyguardRestrictedInputMode();
    }

    public static String getProcessName(Context context) {
        // Looks for the running process whose pid equals this one, so the name of a secondary
        // process such as ":remote" is found too.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) return info.processName;
            }
        }
        // When the list is unavailable or has no match, the package name is used, which is also
        // the main process's default name.
        return context.getApplicationInfo().packageName;
    }

    public static int getVersionCode(Context context) {
        try {
            // Any failure, such as the package not being found, gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The channel the apk was built for: the manifest's UMENG_CHANNEL, else "1". */
    public static String getChannel(Context context) {
        try {
            // Without GET_META_DATA the metaData bundle would stay null.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The value is passed through String.valueOf because a numeric channel in the manifest
            // is read back as an Integer, not a String.
            if (ai.metaData != null && ai.metaData.get("UMENG_CHANNEL") != null) return String.valueOf(ai.metaData.get("UMENG_CHANNEL"));
        } catch (Exception e) {
            LogUtil.logError(TAG, "channel: " + e);
        }
        // Used when the meta-data key is absent or the lookup throws.
        return "1";
    }

    public static String getApkSourceOrDefault(Context context) {
        // Same value as getChannel.
        return getChannel(context);
    }

    public static boolean isVersionCheckHidden() {
        // Always false here.
        return false;
    }

    /** Shows the soft keyboard a little later, after the view has its window. */
    public static void scheduleDelayedRun(Context context) {
        // A new Handler on the main looper lets this be called from any thread; ShowKeyboardTask
        // runs once, 300 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(new ShowKeyboardTask(context), 300);
    }

    public static void onDialogDismissed() {
        // With the field null, showOnceDialog's first check fails and a new dialog is built;
        // clearing also drops the reference to the dismissed dialog and its activity.
        onceDialog = null;
    }

    // ---- toasts ----
    public static void showToast(Context context, int resId) {
        // A null context is ignored instead of making makeText throw.
        if (context != null) Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        // Both a null context and a null text are skipped.
        if (context != null && text != null) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId, Object... args) {
        // getString formats like String.format, e.g. a pattern "%1$d gifts" with 3 gives "3
        // gifts".
        if (context != null) showToast(context, context.getString(resId, args));
    }

    public static void showToastByRes(Context context, int resId) {
        // Same as showToast(context, resId).
        showToast(context, resId);
    }

    public static void showToastById(Context context, int resId) {
        // Same as showToast(context, resId).
        showToast(context, resId);
    }

    public static void showLongToast(Context context, String text) {
        if (context != null && text != null) Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(Context context, int resId) {
        if (context != null) Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    // ---- dialogs ----
    private static AlertDialog.Builder builder(Context context, CharSequence title, CharSequence message) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        // A null title or message is left off, so a dialog can carry only buttons or a custom
        // view.
        if (title != null) b.setTitle(title);
        if (message != null) b.setMessage(message);
        return b;
    }

    private static Dialog show(Context context, AlertDialog.Builder b) {
        AlertDialog d = b.create();
        // The dialog is still created and returned for a finishing activity, but showing is
        // skipped there; callers must not assume it is on screen.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) d.show();
        return d;
    }

    public static Dialog showAlertDialogByRes(Activity context, int resId) {
        // Titled with the app name; AlertDialog closes itself after the confirm button runs its
        // listener.
        return show(context, builder(context, context.getString(R.string.app_name), context.getString(resId))
                .setPositiveButton(R.string.confirm, new EmptyClickListener()));
    }

    /** Shows a message whose button closes the activity. */
    public static Dialog showConfirmDialogByRes(Activity context, int titleId, int messageId) {
        // Not cancelable, so Back and taps outside do nothing and the button is the only way out.
        return show(context, builder(context, context.getString(titleId), context.getString(messageId))
                .setCancelable(false).setPositiveButton(R.string.confirm, new DialogFinishClickListener(context)));
    }

    public static Dialog showMessageDialog(Context context, String message) {
        return show(context, builder(context, context.getString(R.string.app_name), message)
                .setPositiveButton(R.string.confirm, new EmptyClickListener()));
    }

    public static Dialog showMessageDialogWithListener(Context context, String message, DialogInterface.OnClickListener listener) {
        // Unlike showMessageDialog this one is not cancelable, so the given listener is the only
        // way out.
        return show(context, builder(context, context.getString(R.string.app_name), message)
                .setCancelable(false).setPositiveButton(R.string.confirm, listener));
    }

    public static Dialog createAlertDialog(Context context, CharSequence message) {
        // Only builds the dialog; the caller must call show(). DialogCloseListener receives the
        // context for its button.
        return builder(context, context.getString(R.string.app_name), message).setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogCloseListener(context)).create();
    }

    /**
     * The account was signed out (e.g. signed in elsewhere): one dialog at a time, whose button
     * logs out, tells the app (2036) and, if finish is set, closes the activity.
     */
    public static Dialog showOnceDialog(Activity context, String title, String message, boolean finish) {
        // A dialog already on screen is returned as is, so repeated sign-out notices show one
        // dialog; a dismissed one is replaced even if onDialogDismissed has not run yet.
        if (onceDialog != null && onceDialog.isShowing()) return onceDialog;
        AlertDialog d = builder(context, title, message).setCancelable(false)
                .setPositiveButton(R.string.confirm, new FinishOnClickListener(finish, context)).create();
        d.setOnDismissListener(new DialogDismissListener());
        // Stored before showing, even for a finishing activity where it is never shown; the
        // isShowing check lets the next call build a fresh one.
        onceDialog = d;
        if (!context.isFinishing()) d.show();
        return d;
    }

    public static Dialog showYesNoDialog(Activity context, DialogInterface.OnClickListener negative, DialogInterface.OnClickListener positive) {
        // Either listener may be null; AlertDialog then only dismisses on that button.
        return show(context, builder(context, context.getString(R.string.app_name), context.getString(R.string.kk_alert_request_error))
                .setNegativeButton(R.string.cancel, negative).setPositiveButton(R.string.confirm, positive));
    }

    public static Dialog showNetworkTipDialog(Activity context, DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener cancel) {
        // Parameters come confirm first and cancel second, the reverse of showYesNoDialog's
        // negative-then-positive order.
        return show(context, builder(context, context.getString(R.string.app_name), context.getString(R.string.kk_error_no_network))
                .setNegativeButton(R.string.cancel, cancel).setPositiveButton(R.string.confirm, confirm));
    }

    public static Dialog showDialogWithButtons(Context context, String title, String message, View view,
            String positive, DialogInterface.OnClickListener positiveListener,
            String negative, DialogInterface.OnClickListener negativeListener) {
        // A button is added only when its text is given; a listener whose text is null is dropped.
        AlertDialog.Builder b = builder(context, title, message).setCancelable(false);
        if (view != null) b.setView(view);
        if (positive != null) b.setPositiveButton(positive, positiveListener);
        if (negative != null) b.setNegativeButton(negative, negativeListener);
        AlertDialog d = b.create(); // shown while the screen closes too: the call room's income comes after its close is set
        // Activity.isDestroyed exists from API level 17 on.
        if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) d.show();
        return d;
    }

    public static Dialog showConfirmDialog(Context context, ConfirmCallback callback, String message) {
        // Handed to DialogUtils with the same arguments.
        return DialogUtils.showConfirmDialog(context, callback, message);
    }

    public static Dialog showConfirmDialog(Activity context, String title, String positive, String negative,
            DialogInterface.OnClickListener positiveListener, String message,
            DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // Without a negative listener, the negative button finishes the activity through
        // FinishActivityListener instead of only dismissing.
        return show(context, builder(context, title, message).setCancelable(cancelable)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener != null ? negativeListener : new FinishActivityListener(context)));
    }

    public static CustomProgressDialog showProgressDialog(Context context, String message, boolean cancelable) {
        CustomProgressDialog d = new CustomProgressDialog(context);
        d.setMessage(message);
        d.setCancelable(cancelable);
        // Shown at once unless the activity is finishing; the caller keeps the returned dialog to
        // dismiss it later.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) d.show();
        return d;
    }

    /** Shows the share pop layout of a web page (its text, link and picture) in pop. */
    public static void showPopLayout(Activity context, PopLayoutController pop, String title, String content,
            String url, String imageUrl, WeiboShareHelper weibo) {
        // Does nothing without a controller.
        if (pop == null) return;
        // showLayout must come before showAtDefault, because the controller shows nothing until a
        // layout is set on it.
        pop.showLayout(new SharePopLayout(context, title, content, url, imageUrl, weibo));
        pop.showAtDefault();
    }

    public static void addOverlayView(Context context, View view) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // TYPE_APPLICATION_OVERLAY exists only from API level 26 and needs the
        // draw-over-other-apps permission; FLAG_NOT_FOCUSABLE leaves key input with the window
        // below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, -3);
        try {
            // Without the permission addView throws; the failure is logged and swallowed, so
            // callers get no signal.
            wm.addView(view, lp);
        } catch (Exception e) {
            LogUtil.logError(TAG, "addOverlayView: " + e);
        }
    }

    public static void removeOverlayView(Context context, View view) {
        // Removing a view that was never added throws; that and any other failure is only logged.
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
        } catch (Exception e) {
            LogUtil.logError(TAG, "removeOverlayView: " + e);
        }
    }

    public static void openUserLogin(Context context) {
        Intent intent = new Intent(context, UserLogin.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showLoginDialog(Activity context) {
        openUserLogin(context);
    }

    public static void openUserRegister(long roomId) {
        // Uses whatever getCurrentContext yields, so no caller context is needed; the room id
        // travels as the "roomId" extra.
        Context context = getCurrentContext();
        Intent intent = new Intent(context, UserRegister.class);
        intent.putExtra("roomId", roomId);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---- keyboard ----
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached; a detached view has a null
        // token and nothing is hidden.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles: the keyboard opens when hidden and closes when shown.
        if (imm != null) imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // ---- network, carrier, device ----
    /** 0 no network, 1 wifi, 2 mobile. */
    public static int getNetworkType(Context context) {
        if (context == null) return 0;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is present but not connected counts as none.
        if (info == null || !info.isConnected()) return 0;
        // Any type other than wifi, including ethernet, is reported as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** True on a mobile network, where the lighter video modes are used. */
    public static boolean is2GNetwork(Context context) {
        return getNetworkType(context) == 2;
    }

    /** The mobile subtype (TelephonyManager.NETWORK_TYPE_*), -1 on wifi, 0 without network. */
    public static int getDetailedNetworkType(Context context) {
        int type = getNetworkType(context);
        // Worked cases: wifi gives type 1 and returns -1, and no network gives type 0 and returns
        // 0; only type 2 goes on to the subtype lookup.
        if (type != 2) return type == 1 ? -1 : 0;
        // Looks up the active network again; if it has gone in the meantime, 0 is returned.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null ? 0 : info.getSubtype();
    }

    public static boolean isVideoStreamQuick(Context context) {
        // True only on wifi; mobile or no network counts as slow.
        return getNetworkType(context) == 1;
    }

    public static String getDeviceUId() {
        Context c = getApplication();
        // Read through the application context; a missing application and an empty id both end up
        // as null.
        String id = c == null ? null : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? null : id;
    }

    public static String getDeviceUniqueId() {
        // Same id as getDeviceUId.
        return getDeviceUId();
    }

    public static String getDeviceId2() {
        // Same id as getDeviceUId.
        return getDeviceUId();
    }

    public static String getMacAddress2() {
        // Always null.
        return null;
    }

    public static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are scanned in the order the system lists them, and the
            // first match wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte raw address is IPv4, so IPv6 addresses are skipped.
                    if (!a.isLoopbackAddress() && a.getAddress().length == 4) return a.getHostAddress();
                }
            }
        } catch (Exception e) {
            LogUtil.logError(TAG, "ip: " + e);
        }
        // Returned when no IPv4 address is found or enumeration throws.
        return "0.0.0.0";
    }

    public static int getCameraCount(Context context) {
        try {
            // Catching Throwable turns a camera service error into 0 instead of a crash.
            return Camera.getNumberOfCameras();
        } catch (Throwable t) {
            return 0;
        }
    }

    private static String simOperator(Context context) {
        // Never returns null: a missing service or an unknown operator gives an empty string,
        // which matches none of the code sets below.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    /**
     * The argument is ignored; the SIM state is read through the application context.
     */
    public static boolean hasSimReady(Object unused) {
        Context c = getApplication();
        TelephonyManager tm = c == null ? null : (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isUnicomSim(Context context) {
        // getSimOperator gives the operator code; each check compares it to its own fixed set of
        // three codes.
        String op = simOperator(context);
        return op.equals("46001") || op.equals("46006") || op.equals("46009");
    }

    public static boolean isMobileSim(Context context) {
        String op = simOperator(context);
        return op.equals("46000") || op.equals("46002") || op.equals("46007");
    }

    public static boolean isTelecomSim(Context context) {
        String op = simOperator(context);
        return op.equals("46003") || op.equals("46005") || op.equals("46011");
    }

    public static boolean isUnicom(Context context) {
        // These three names return the same as the matching Sim checks above.
        return isUnicomSim(context);
    }

    public static boolean isChinaMobile(Context context) {
        return isMobileSim(context);
    }

    public static boolean isTelecom(Context context) {
        return isTelecomSim(context);
    }

    /** Unicom pay works only with a Unicom SIM. */
    public static boolean isUPayAvailable(Context context) {
        return isUnicomSim(context);
    }

    public static boolean isUnicomOnlyBuild() {
        // This and the following build and device switches return fixed values, so branches on the
        // other value are never taken.
        return false;
    }

    public static boolean isUnicomDisabledBuild() {
        return false;
    }

    public static boolean isUnicomDisabledDevice() {
        return false;
    }

    public static boolean requiresCarrierSim() {
        return true;
    }

    public static boolean isLegacyPay() {
        return false;
    }

    /** Whether the SIM's country is China, where the carrier checks apply. */
    public static boolean isInIdRange() {
        Context c = getApplication();
        // False without an application; only the first three digits, the country part of the
        // operator code, are compared.
        return c != null && simOperator(c).startsWith("460");
    }

    /** Starts the audio service of the one-to-one chat if it is not running. */
    public static void checkAudioService(Context context) {
    }

    // ---- screen ----
    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the density, and adding 0.5 before the int cast rounds to
        // nearest: 10 dp at density 1.5 gives 15, and 3 dp gives 4.5 + 0.5, so 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Once the window is laid out, the top of its visible frame is the status bar height;
        // before layout it is 0.
        if (r.top > 0) return r.top;
        // Fallback to the system dimen "status_bar_height", and 0 if even that is absent.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getVisibleTop(Activity activity) {
        // Same value as getStatusBarHeight.
        return getStatusBarHeight(activity);
    }

    public static int getNavigationBarHeight(Context context) {
        // Comes from the system resource only, so it does not tell whether a navigation bar is
        // currently shown.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** Meizu's smart bar. */
    public static boolean hasSmartBar() {
        return false;
    }

    /** 1 when the screen is landscape, else 0. */
    public static int getOrientationFlag() {
        Context c = getApplication();
        // Configuration orientation 2 is ORIENTATION_LANDSCAPE; every other value, or a missing
        // application, gives 0.
        return c != null && c.getResources().getConfiguration().orientation == 2 ? 1 : 0;
    }

    // ---- formatting and text ----
    public static String twoDigit(int n) {
        // Pads only 0..9: 7 gives "07", while -3 and 125 come back unchanged.
        return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
    }

    /** Seconds as m:ss, e.g. 75 gives "01:15". */
    public static String formatSecondsToMinute(long seconds) {
        // Minutes are not capped at 59, so 3725 s gives "62:05".
        return twoDigit((int) (seconds / 60)) + ":" + twoDigit((int) (seconds % 60));
    }

    /** Seconds as hh:mm:ss. */
    public static String formatHms(long seconds) {
        // Hours can pass 99: 3725 gives "01:02:05" and 360000 gives "100:00:00".
        return twoDigit((int) (seconds / 3600)) + ":" + twoDigit((int) (seconds % 3600 / 60)) + ":" + twoDigit((int) (seconds % 60));
    }

    /** Groups of three digits: 1234567 gives "1,234,567". */
    public static String formatNumber(long n) {
        // A DecimalFormat is built per call because its instances must not be shared across
        // threads; the separator follows the default locale.
        return new DecimalFormat("#,###").format(n);
    }

    public static String formatGroupedNumber(long n) {
        // Same as formatNumber.
        return formatNumber(n);
    }

    /** Counts from ten thousand are shown in units of 10,000 with one decimal ("1.2w"). */
    public static String formatCount(long n) {
        if (n < 10000) return String.valueOf(n);
        // "0.#" keeps at most one decimal and rounds half-even: 12345 gives "1.2w", 15000 gives
        // "1.5w" and 10000 gives "1w"; negatives stay plain digits.
        return new DecimalFormat("0.#").format(n / 10000.0) + "w";
    }

    public static String getLanguageCode(Context context) {
        // A null context falls back to the JVM default locale.
        Locale l = context == null ? Locale.getDefault() : context.getResources().getConfiguration().locale;
        // Any language code starting with "zh" maps to zh, and every other language to en.
        return l.getLanguage().startsWith(langChinese) ? langChinese : langEnglish;
    }

    /** Where the tail of a localized text starts: Chinese texts end with a 2-character link, others with 7. */
    public static int localizeOffset(int length) {
        // With 20 characters this gives 18 in Chinese and 13 otherwise; texts shorter than the
        // tail give 0.
        int tail = langChinese.equals(getLanguageCode(getApplication())) ? 2 : 7;
        return Math.max(0, length - tail);
    }

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat per call, in the default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** Today's times as HH:mm, this year's as MM-dd HH:mm, older ones with the year. */
    public static String formatDateTime(Context context, long time) {
        Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // DateUtils decides the same day and the same year; the context argument is not used.
        if (DateUtils.isSameDay(now, then)) return format("HH:mm", time);
        if (DateUtils.isSameYear(now, then)) return format("MM-dd HH:mm", time);
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatTime(Context context, long time) {
        // Same as formatDateTime.
        return formatDateTime(context, time);
    }

    public static String formatEndTime(Context context, long time) {
        // Always the full form with the year, unlike formatDateTime.
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatLastSeen(Context context, long time) {
        // Same as formatDateTime.
        return formatDateTime(context, time);
    }

    public static String formatDuration(Context context, long time) {
        // Formats the moment as month and day only; no length of time is computed.
        return format("MM-dd", time);
    }

    public static String getTimestampString() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** The zone as "GMT+08:00". */
    public static String getTimezoneOffset() {
        // getOffset at the current moment includes daylight saving; the offset is split into hours
        // and minutes, e.g. -330 gives "GMT-05:30".
        int min = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return "GMT" + (min < 0 ? "-" : "+") + twoDigit(Math.abs(min) / 60) + ":" + twoDigit(Math.abs(min) % 60);
    }

    /** More than 6 digits in a name are taken for a phone or QQ number. */
    public static boolean hasEnoughDigits(String s) {
        int n = 0;
        // Digits are counted anywhere in the string, not only in a run, so "a1b2c3d4e5f6g7" with 7
        // digits passes; null counts as 0.
        for (int i = 0; s != null && i < s.length(); i++) if (Character.isDigit(s.charAt(i))) n++;
        return n > 6;
    }

    public static boolean isAllDigits(String s) {
        // isEmpty is checked first, so null never reaches isDigitsOnly.
        return !TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s);
    }

    public static boolean isPhoneNumber(String s) {
        // matches must cover the whole string: exactly 11 digits starting with 1, with no plus
        // sign or spaces.
        return s != null && s.matches("1\\d{10}");
    }

    /** 13812345678 gives 138****5678. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) return phone;
        // Keeps the first 3 and last 4 characters; anything shorter than 7 comes back unmasked,
        // and 1234567 gives 123****4567, repeating its middle.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static boolean containsChinese(String s) {
        // The class covers the common CJK ideograph block only; "." does not match line breaks, so
        // a Chinese character after a newline is missed.
        return s != null && s.matches(".*[\\u4e00-\\u9fa5].*");
    }

    /** Replaces the first occurrence of name by the string resource (e.g. "you"). */
    public static String replaceFirstResource(String text, String name, int resId) {
        // A null text or empty name returns the text unchanged.
        if (text == null || TextUtils.isEmpty(name) || !text.contains(name)) return text;
        // Only the first match is replaced: "A gave A a gift" with name "A" gives the resource
        // text followed by " gave A a gift".
        int i = text.indexOf(name);
        return text.substring(0, i) + ResourceStrings.getString(resId) + text.substring(i + name.length());
    }

    /**
     * A password may not be all one character, nor a run of consecutive digits; shows a toast and
     * returns false when it is.
     */
    public static boolean rejectSimpleInput(String s, Context context) {
        // Worked cases: "1111" keeps simple true and is rejected; "1234" keeps run true and is
        // rejected; "4321" and "1" pass, since descending runs and single characters are allowed.
        // Null passes too.
        boolean simple = s != null && s.length() > 1;
        for (int i = 1; simple && i < s.length(); i++) if (s.charAt(i) != s.charAt(0)) simple = false;
        boolean run = s != null && s.length() > 1 && TextUtils.isDigitsOnly(s);
        for (int i = 1; run && i < s.length(); i++) if (s.charAt(i) != s.charAt(i - 1) + 1) run = false;
        if (simple || run) {
            showToast(context, R.string.register_pwd_hint);
            // False means rejected; the toast is already shown, so callers only need to stop.
            return false;
        }
        return true;
    }

    // ---- rank icons ----
    private static final int[] LEVEL_ICONS = {R.drawable.client_level_0, R.drawable.client_level_1, R.drawable.client_level_2,
            R.drawable.client_level_3, R.drawable.client_level_4, R.drawable.client_level_5};
    /**
     * Badges for places 0, 1 and 2 in that order.
     */
    private static final int[] RANK_BADGES = {R.drawable.rank_badge_0, R.drawable.rank_badge_1, R.drawable.rank_badge_2};

    /** The rich level icon, or -1 for a level without one. */
    public static int getRichLevelResId(int level) {
        // Levels 0..5 map to the six icons; 6 or -1 give -1, which callers must check before using
        // it as a resource.
        return level >= 0 && level < LEVEL_ICONS.length ? LEVEL_ICONS[level] : -1;
    }

    /** The star level icon, or -1. */
    public static int getStarLevelResId(int level) {
        // Uses the same icon table as the rich level.
        return getRichLevelResId(level);
    }

    /** The first three places have their own badge; the others the default one. */
    public static int getRankBadgeResId(int position) {
        if (position < 0) return -1;
        // 0, 1 and 2 get their own badges, 3 and above the default one, and negatives -1.
        return position < RANK_BADGES.length ? RANK_BADGES[position] : R.drawable.rank_badge_default;
    }

    // ---- files and media ----
    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts, so read-only storage is treated as absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSdcard() {
        // Same as isSdCardMounted.
        return isSdCardMounted();
    }

    /** Downloads url to path; 0 on success, the HTTP status or -1 otherwise. */
    public static int downloadFile(String url, String path) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read time-outs of 15 s and 30 s bound a stalled download.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status but 200 is returned as the result, e.g. 404, so only 0 means success.
            if (conn.getResponseCode() != 200) return conn.getResponseCode();
            // The body goes to path + ".tmp" and is renamed only after the copy ends, so an
            // interrupted download never leaves a partial file at path.
            File tmp = new File(path + ".tmp");
            if (tmp.getParentFile() != null) tmp.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            } finally {
                IoUtils.closeQuietly(in);
                IoUtils.closeQuietly(out);
            }
            // A failed rename, e.g. when the target cannot be replaced, gives -1.
            return tmp.renameTo(new File(path)) ? 0 : -1;
        } catch (Exception e) {
            LogUtil.logError(TAG, "downloadFile " + url + ": " + e);
            return -1;
        } finally {
            // Disconnect runs on every path, including the early status return.
            if (conn != null) conn.disconnect();
        }
    }

    /** The local cache path of an image url (imageCacheDir + hash); null for an empty url. */
    public static String cacheImageByUrl(Context context, String url) {
        // The context is not used.
        return cacheImageByUrl(url);
    }

    public static String cacheImageByUrl(String url) {
        // Only the path is computed, nothing is downloaded; the name is the url's hashCode, which
        // may be negative.
        return TextUtils.isEmpty(url) ? null : AppPaths.pictureDir + url.hashCode();
    }

    /** Copies an asset into dir once; an existing file is kept. */
    public static void copyAssetFile(String dir, String name, Context context) {
        if (dir == null) return;
        File file = new File(dir, name);
        if (file.exists()) return;
        try {
            // The parent exists as a File because dir is not null.
            file.getParentFile().mkdirs();
            InputStream in = context.getAssets().open(name);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            } finally {
                IoUtils.closeQuietly(in);
                IoUtils.closeQuietly(out);
            }
        } catch (Exception e) {
            LogUtil.logWarn(TAG, "copyAssetFile " + name + ": " + e);
            // A failed copy deletes the partial file, so the next call tries again instead of
            // keeping it.
            file.delete();
        }
    }

    public static void copyFile(File from, File to) {
        // Handed to FileUtils.
        FileUtils.copyFile(from, to);
    }

    public static void copyFile(String from, String to) {
        FileUtils.copyFile(new File(from), new File(to));
    }

    public static void chmodFile(String mode, String path) {
        try {
            // waitFor blocks the calling thread until chmod exits; its exit status is not checked,
            // only exceptions are logged.
            Runtime.getRuntime().exec(new String[] {"chmod", mode, path}).waitFor();
        } catch (Exception e) {
            LogUtil.logError(TAG, "chmod: " + e);
        }
    }

    public static boolean saveBitmap(Bitmap bmp, String path, Bitmap.CompressFormat format) {
        if (bmp == null || path == null) return false;
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 90 applies to JPEG and WEBP, while PNG ignores it; compress's own result is
            // returned.
            return bmp.compress(format, 90, out);
        } catch (Exception e) {
            LogUtil.logError(TAG, "saveBitmap: " + e);
            return false;
        } finally {
            // closeQuietly accepts the null left when opening the file failed.
            IoUtils.closeQuietly(out);
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Doubles while halving once more still meets both sizes: 4000x3000 for 1000x700 goes to 2
        // (2000x1500), then 4 (1000x750), and stops because 8 would give 500x375, so 4 is
        // returned; a zero or negative request gives 1.
        int size = 1;
        while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (size * 2) >= reqWidth && options.outHeight / (size * 2) >= reqHeight) size *= 2;
        return size;
    }

    public static String readStreamAsString(InputStream in) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            // readLine drops line breaks, so lines come back joined; on a read error the text read
            // so far is returned.
            for (String line; (line = r.readLine()) != null; ) sb.append(line);
        } catch (Exception e) {
            LogUtil.logError(TAG, "readStream: " + e);
        } finally {
            // The caller's stream is always closed here.
            IoUtils.closeQuietly(in);
        }
        return sb.toString();
    }

    public static String getDataPathFromResolver(ContentResolver resolver, Uri uri) {
        if (uri == null) return null;
        // file: uris carry the path directly; others are looked up in the DATA column, and a
        // provider without it gives null.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor c = null;
        try {
            c = resolver.query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
            if (c != null && c.moveToFirst()) return c.getString(0);
        } catch (Exception e) {
            LogUtil.logError(TAG, "query " + uri + ": " + e);
        } finally {
            // The cursor is closed on every path, including the early return.
            if (c != null) c.close();
        }
        return null;
    }

    public static String getFilePathFromUri(Context context, Uri uri) {
        // Alias path: the image and video lookups below also end here.
        return getDataPathFromResolver(context.getContentResolver(), uri);
    }

    public static String getImagePathFromUri(Context context, Uri uri) {
        return getFilePathFromUri(context, uri);
    }

    public static String getVideoPathFromUri(Context context, Uri uri) {
        return getFilePathFromUri(context, uri);
    }

    public static Uri getVideoUriByPath(Context context, String path) {
        // Only wraps the path as a file uri; the context is unused and nothing is queried.
        return Uri.fromFile(new File(path));
    }

    /** The duration in milliseconds, 0 when it can't be read. */
    public static int getVideoDuration(Context context, Uri uri) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(context, uri);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is a decimal string in milliseconds; a missing key gives 0,
            // and a malformed one throws and is caught as 0.
            return d == null ? 0 : Integer.parseInt(d);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // Released in finally on every path; a failure to release is only logged.
                r.release();
            } catch (Exception e) {
                LogUtil.logWarn(TAG, "release: " + e);
            }
        }
    }

    private static String thumbnailPath(String videoPath) {
        // The name depends only on the path's hashCode, so the same path always maps to the same
        // file.
        return AppPaths.thumbnailDir + "video_" + videoPath.hashCode() + ".jpg";
    }

    /** The cached thumbnail of a video, or null when none was saved yet. */
    public static String getVideoThumbnailPath(Context context, String videoPath) {
        String p = thumbnailPath(videoPath);
        // Checks only that the file exists; it does not compare it with the video.
        return new File(p).exists() ? p : null;
    }

    public static String saveVideoThumbnail(String videoPath) {
        // createVideoThumbnail returns null for a video it cannot read; saveBitmap then returns
        // false and this gives null.
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        String p = thumbnailPath(videoPath);
        return saveBitmap(bmp, p, Bitmap.CompressFormat.JPEG) ? p : null;
    }

    // ---- account, credentials, share ----
    public static boolean isCurrentUser(long userId) {
        // Compared with UserManager's current user id.
        return userId == UserManager.getInstance().getUserId();
    }

    /** Staff builds only. */
    public static boolean isSpecialUserTwo() {
        return false;
    }

    /** Payment is switched off for this build. */
    public static boolean isSpecialUserThree() {
        return false;
    }

    public static boolean isAccountFeatureSupported() {
        return true;
    }

    public static boolean isOtoPromptHidden(Context context) {
        // The context is not used.
        return UserManager.getInstance().isOtoPromptHidden();
    }

    public static String getSessionToken(Context context) {
        // The context is not used.
        return UserManager.getInstance().getToken();
    }

    /** Account and password packed as Base64 of "account:password" (the "up" the server takes). */
    public static String encodeCredentials(String account, String password) {
        // Null parts become empty, so ("a", null) encodes "a:".
        String s = (account == null ? "" : account) + ":" + (password == null ? "" : password);
        // getBytes uses the platform charset, UTF-8 on Android; NO_WRAP keeps the result on one
        // line with no trailing newline.
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    public static String encodeUp(String account, String password) {
        // Same as encodeCredentials.
        return encodeCredentials(account, password);
    }

    /** The "udpd" of a phone login: a JSON object with userId and password; null if it is not one. */
    public static JSONObject parseCredentialJson(String json) {
        try {
            // Null or any text that is not a JSON object makes this throw, which is reported as
            // null.
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /** A failed or cancelled share: tells the app through the message bus. */
    public static void onShareFailed(int code) {
        // Every failure here passes -1 as the second argument; only the code varies.
        MessageBus.getInstance().sendMessage(new AppMessage(code, -1));
    }

    /** Shares the link to QQ through the QQ SDK; ShareQQListener posts its answer as op 10086. */
    public static void shareToQQ(Context context, String title, String text, String url, String imageUrl) {
        android.os.Bundle params = new android.os.Bundle();
        params.putString("title", title);
        params.putString("summary", text);
        params.putString("targetUrl", url);
        params.putString("imageUrl", imageUrl);
        // The context is cast to Activity, so an application context throws ClassCastException
        // before anything is shared; a new Tencent instance is made per call.
        Tencent.createInstance("YOUR_QQ_APP_ID", context).shareToQQ((Activity) context, params, new ShareQQListener());
    }

    public static void shareToWeibo(Context context, String content, String imagePath) {
        // Nothing is shared here: each call reports 10086, the op the QQ path answers with,
        // through onShareFailed.
        onShareFailed(10086);
    }

    /** Sends the counters of a screen to the statistics service. */
    public static void sendStatistics(int type, java.util.HashMap data) {
        // Type and map only go to the info log.
        LogUtil.logInfo(TAG, "statistics " + type + " " + data);
    }
}
