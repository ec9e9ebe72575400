/*
 * Exposed to page JavaScript as Application. It lets a hosted page close the activity, play a
 * video, read the user's info, open a fixed set of native screens with extras, and open the share
 * layout. Calls that touch views or show toasts are posted to the UI thread. startCustomActivity
 * also sets the activity's mbFlag, so onResume refreshes the page afterwards.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import java.util.Arrays;
import java.util.List;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

class JavaScriptInterface {
    /** The screens that the app's pages open through startCustomActivity. */
    private static final List<String> PAGE_ACTIVITIES = Arrays.asList("com.galmeto.meshow.account.QuickRegisterActivity",
            "com.galmeto.meshow.main.UserCars", "com.galmeto.meshow.room.RoomAnnouncementActivity");
    final ActionWebview webview;

    JavaScriptInterface(ActionWebview context) {
        webview = context;
    }

    @JavascriptInterface
    public void complete(boolean success) {
        if (success) {
            LogUtil.logInfo(ActionWebview.TAG, "comment success");
        } else {
            LogUtil.logInfo(ActionWebview.TAG, "comment failed//");
        }
        webview.finish();
    }

    @SuppressLint("DefaultLocale")
    @JavascriptInterface
    public void startVideo(String videoAddress) {
        LogUtil.logInfo(ActionWebview.TAG, "startVideo videoAddress = " + videoAddress);
        // The MIME type comes from the extension, ignoring case: clip.MP4 gives video/mp4, and an
        // unknown extension leaves video/ with an empty subtype. If no app can handle the intent,
        // startActivity throws and a toast is shown on the UI thread.
        if (videoAddress != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = "";
            if (videoAddress.toLowerCase().endsWith(".mp4")) {
                type = "mp4";
            } else if (videoAddress.toLowerCase().endsWith(".3gp")) {
                type = "3gp";
            } else if (videoAddress.toLowerCase().endsWith(".mov")) {
                type = "mov";
            } else if (videoAddress.toLowerCase().endsWith(".wmv")) {
                type = "wmv";
            }
            intent.setDataAndType(Uri.parse(videoAddress), "video/" + type);
            try {
                webview.startActivity(intent);
            } catch (Exception e) {
                webview.runOnUiThread(() -> MeshowUtil.showToast(webview, R.string.video_play_failed));
            }

        }
    }

    @JavascriptInterface
    public void openHardware() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            LogUtil.logInfo(ActionWebview.TAG, "close hardware");
            // setLayerType must run on the UI thread, so it is posted there.
            webview.runOnUiThread(() -> webview.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null));
        }
    }

    @JavascriptInterface
    public String getUserInfo() {
        String info = null;
        // Visitors get null, which reaches JavaScript as null; other users get getJsonUserinfo's
        // JSON, e.g. {"userId":"5","sex":"1","currentMoney":"0"}.
        if (!UserManager.getInstance().isVisitor()) {
            info = webview.getJsonUserinfo();//返回String类型才可传入javaScript
        }
        LogUtil.logInfo(ActionWebview.TAG, "userInfo==" + info);
        return info;
    }

    @JavascriptInterface
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void startCustomActivity(String className, String[] keys, String[] values) {
        Intent intent = null;
        Class c = null;
        if (!PAGE_ACTIVITIES.contains(className)) {
            return;
        }
        try {
            c = Class.forName(className);
            intent = new Intent(webview, c);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Extras are paired by index, and a pair is skipped when either side is empty or values is
        // shorter than keys. Numeric values are stored as Long, others as String: keys
        // ["userId","tag"] with values ["42","abc"] put 42L and "abc".
        if (keys != null && keys.length > 0 && values != null) {
            for (int i = 0; i < keys.length; i++) {
                if (i < values.length && !TextUtils.isEmpty(keys[i]) && !TextUtils.isEmpty(values[i])) {
                    try {
                        intent.putExtra(keys[i], Long.valueOf(values[i]));
                    } catch (Exception e) {
                        intent.putExtra(keys[i], values[i]);
                    }
                }
            }
        }

        webview.startActivity(intent);
        // Set after the screen starts, so the next onResume refreshes userinfo and notifies the
        // page.
        webview.mbFlag = true;

    }

    @JavascriptInterface
    public void sharePage(String title, String content, String shareUrl, String imageUrl) {
        LogUtil.logInfo(ActionWebview.TAG, "content=" + content + ",shareUrl=" + shareUrl + ",title=" + title + ",imageUrl="
                + imageUrl);

        // Only empty content stops the share; other empty fields are passed on unchanged.
        if (TextUtils.isEmpty(content)) {
            LogUtil.logInfo(ActionWebview.TAG, "error share context is empty");
            return;
        }

        webview.runOnUiThread(() -> MeshowUtil.showPopLayout(webview, webview.mSharePoper, title, content, shareUrl, imageUrl,
                webview.mWeiboUtil));
    }

    @JavascriptInterface
    public void startLiveRoom() {
        webview.finish();
    }

    @JavascriptInterface
    public void notify(String resultInfo) {
        // Only logs the result text.
        LogUtil.logInfo(ActionWebview.TAG, "resultInfo=" + resultInfo);
    }
}
