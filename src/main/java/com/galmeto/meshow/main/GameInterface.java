/*
 * Exposed to page JavaScript as gameAPIJava, it links a web game to the app. Outgoing game
 * messages and game registration go onto the MessageBus; UI work is posted to the activity's UI
 * thread through small runnables, because bridge methods are called off the UI thread. Network and
 * socket checks decide when the page is told the connection failed.
 */
package com.galmeto.meshow.main;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;

/**
 * 游戏中需要的js api接口
 */
class GameInterface {

    final ActionWebview webview;

    GameInterface(ActionWebview context) {
        webview = context;
    }

    /**
     * 无网络时提示连接失败，否则转发游戏消息 输入参数：message--交互的内容
     */
    @JavascriptInterface
    public void sendMessage(String message) {

        LogUtil.logInfo(ActionWebview.TAG, "sendMessage = " + message);
        // A network type of 0 or less counts as offline; the message is then dropped and a failure
        // notice runs on the UI thread instead of posting type 2014.
        if (MeshowUtil.getNetworkType(webview) <= 0) {
            webview.runOnUiThread(new GameConnectFailedRunnable(this));
        } else {
            MessageBus.getInstance().sendMessage(
                    new AppMessage(2014, 0, 0, message, null, null));
        }
    }

    @JavascriptInterface
    public void registerGame(final int gameID) {
        LogUtil.logInfo(ActionWebview.TAG, "registerGame id = " + gameID);
        // Posts type 2012 with the game id in the integer slot.
        MessageBus.getInstance().sendMessage(
                new AppMessage(2012, 0, gameID, null, null, null));
    }

    @JavascriptInterface
    public void getProperty(final String key) {
        // Returns nothing to JavaScript; the runnable that receives the key does the work on the
        // UI thread.
        webview.runOnUiThread(new GameDataPropertyRunnable(this, key));
    }

    @JavascriptInterface
    public void heartBeatInterval() {
        // Reports a failure when offline, when no ChatRoom exists, or when its socket is down. The
        // checks short-circuit, so isSocketConnect is called only on an existing instance. Nothing
        // happens when all checks pass.
        if (MeshowUtil.getNetworkType(webview) <= 0
                || ChatRoom.instance == null || !((ChatRoom) ChatRoom.instance).isSocketConnect()) {
            webview.runOnUiThread(new GameConnectFailedNotifier(this));
        }
    }

    /**
     * 
     * 作用：js替换java中的某些数据内容 输入参数：key--需要替换的java中变量属性 value--java中变量的内容
     */
    @JavascriptInterface
    public void setProperty(final String key, final String value) {
        LogUtil.logInfo(ActionWebview.TAG, "key=" + key + ",value=" + value);
        webview.runOnUiThread(new GameUserInfoUpdater(this, key, value));
    }

    @JavascriptInterface
    public void loading(final int isLoading, final String message, String toast) {
        LogUtil.logInfo(ActionWebview.TAG, "isLoading=" + isLoading + ",message=" + message);
        webview.runOnUiThread(new GameWebViewVisibilityRunnable(this, isLoading, message));
    }

    @JavascriptInterface
    public void alert(final String message, final String title, final int oneButton, final int enabled,
            final String functionString, final String functionParam, final String extraString, final String sureString, final String cancelString) {
        LogUtil.logInfo(ActionWebview.TAG, "message = " + message + ",title = " + title + ",oneButton = " + oneButton + ",enabled = " + enabled + ",functionString = " + functionString + ",functionParam = " + functionParam + ",sureString = " + sureString + ",cancelString = " + cancelString);

        // Both message and title must be non-empty; otherwise only an error is logged and no
        // dialog appears.
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(title)) {
            webview.runOnUiThread(new GameDialogRunnable(this, extraString, message, oneButton, cancelString,
                    sureString, title, functionString, functionParam, enabled));
        } else {
            LogUtil.logError(ActionWebview.TAG, "title=" + title + ",message=" + message);
        }
    }
}
