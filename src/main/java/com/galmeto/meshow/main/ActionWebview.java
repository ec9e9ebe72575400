/*
 * Hosts a web page in a WebView and links that page to the native app. onCreate picks the URL: a
 * fixed game page when the title extra equals the game title, otherwise the URL extra. It first
 * tries to send room, match or profile links to native screens, then sets up the WebView,
 * registers two JavaScript bridges and loads the page. resetUserInfo rebuilds the userinfo map,
 * which getJsonUserinfo turns into JSON for the page; when a bridge opens another screen it sets
 * mbFlag, so onResume refreshes that map and notifies the page. MessageBus messages are pushed
 * into the page as JavaScript calls, and each back press is offered to the page before the
 * activity goes back or finishes.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.Flags;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.FacebookShareHelper;
import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.poplayout.PopLayoutController;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.util.WeiboShareHelper;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.statistics.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionWebview extends Activity implements MessageListener {

    /**
     * Also used as the log tag by GameInterface and JavaScriptInterface.
     */
    static final String TAG = ActionWebview.class.getSimpleName();
    /**
     * Intent extra keys for the page URL and title; the title also chooses the game page in
     * onCreate and the reload path in onResume.
     */
    public static final String WEB_URL = "com.galmeto.meshow.main.liveroom.ActionWebview.url";
    public static final String WEB_TITLE = "com.galmeto.meshow.main.liveroom.ActionWebview.title";
    public static final String WEB_URL_PATTERN = "^http://\\w{1,5}\\.live[1|8]\\.example(?=[/:?#]|$)";
    /**
     * In getRoomId, the digits after this prefix become the room id; they end at the first & when
     * the URL contains mode.
     */
    private static final String WEB_URL_ROOM_1 = "http://www.live1.example/m/?roomid=";// 直播间地址
    private static final int WEB_URL_ROOM_1_LENGTH = WEB_URL_ROOM_1.length();
    private static final String WEB_URL_ROOM_2 = "http://www.live1.example/";// 其他地址
    private static final int WEB_URL_ROOM_2_LENGTH = WEB_URL_ROOM_2.length();
    /**
     * getMatchId takes the whole rest of the URL as the match id, so any trailing parameter makes
     * the parse fail and gives 0.
     */
    private static final String WEB_URL_MATCH_1 = "http://www.live1.example/m/?matchid=";// 直播间地址
    private static final int WEB_URL_MATCH_1_LENGTH = WEB_URL_MATCH_1.length();
    private static final String WEB_URL_MATCH_2 = "http://www.live8.example/m/?matchid=";// 其他地址
    private static final int WEB_URL_MATCH_2_LENGTH = WEB_URL_MATCH_2.length();
    /**
     * Profile link prefixes; getUserId reads the rest of the URL as the user id.
     */
    private static final String WEB_URL_PROFILE_1 = "http://www.live1.example/user/info/id/";// 个人资料地址
    private static final int WEB_URL_PROFILE_1_LENGTH = WEB_URL_PROFILE_1.length();
    private static final String WEB_URL_PROFILE_2 = "http://www.live8.example/user/info/id/";// 个人资料地址
    private static final int WEB_URL_PROFILE_2_LENGTH = WEB_URL_PROFILE_2.length();
    private static final String WEB_URL_PAY = "http://www.live1.example/Pay/Index";
    /**
     * Names under which the two bridge objects appear to page JavaScript, as window.Application
     * and window.gameAPIJava.
     */
    private static final String JAVA_SCRIPT_FLAG = "Application";
    private static final String GAME_SCRIPT_FLAG = "gameAPIJava";
    /**
     * Keys of the userinfo map, and so of the JSON object getJsonUserinfo hands to the page.
     */
    private static final String USERID = "userId";
    private static final String TOKEN = "token";
    private static final String SEX = "sex";
    private static final String AVATARURL = "avatarUrl";
    private static final String CURRENTMONEY = "currentMoney";
    private static final String NICKNAME = "nickName";
    private static final String RICHLV = "richLv";
    private static final String VIPTYPE = "vipType";
    private static final String PHONENUMBER = "phoneNumber";
    private static final String MATCHID = "matchId";
    /**
     * Checked only as a substring with contains, so any room URL containing these letters sends
     * getRoomId and getMode into their parameter-parsing paths.
     */
    private static final String ROOM_MODE = "mode";
    /**
     * Loaded instead of the WEB_URL extra when the title extra equals the game_title string.
     */
    private static final String GAME_URL = "http://www.live1.example/Share/mobile/game/turntable/turntableImages_Final.html";
    /**
     * Text passed to window.prompt by onBackPressed when the page defines no onBackPressed
     * function.
     */
    private static final String BACK_CONRIRM_STRING = "kk://back.bubble.true";

    WebView webView;
    private ImageView mRightBtn;
    TextView titleTextView;
    /**
     * Handle returned by MessageBus.addListener; onDestroy passes it to removeListener and then
     * nulls it, so the listener is removed only once.
     */
    private String mCallBack;
    /**
     * The current user's data, rebuilt by resetUserInfo in onCreate and in onResume when mbFlag is
     * set; getJsonUserinfo serializes it on request.
     */
    HashMap<String, String> userinfo = new HashMap<String, String>();
    private ResponseDispatcher taskManager = new ResponseDispatcher();
    private CustomProgressDialog mProgress;
    String title;
    String imageUrl;
    /**
     * Starting URL, kept so onBackPressed can tell whether the WebView is still on the first page.
     */
    private String msTempUrl;
    String msUrl;
    /**
     * When true, the next onBackPressed goes back or finishes natively instead of asking the page
     * first; that call resets it.
     */
    boolean isBackPressed = false;
    /**
     * Set by JavaScriptInterface.startCustomActivity; onResume then refreshes userinfo, notifies
     * the page and clears the flag.
     */
    boolean mbFlag;
    private boolean isBuyTicketState = false;
    Object lock = new Object();
    WeiboShareHelper mWeiboUtil;

    /**
     * onBackPressed removes the first entry on each WebView back step and goes back only while the
     * list is non-empty.
     */
    List historyList = new ArrayList();

	@SuppressWarnings("deprecation")
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "InlinedApi" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_webview);
        // Registered before any page loads; the returned handle is needed to remove the listener
        // in onDestroy.
        mCallBack = MessageBus.getInstance().addListener(this);
        // Calling equals on the resource string also handles a missing title extra, which is null.
        if (getString(R.string.game_title).equals(getIntent().getStringExtra(WEB_TITLE))) {
            msUrl = GAME_URL;
        } else {
            msUrl = getIntent().getStringExtra(WEB_URL);
        }
        LogUtil.logInfo(TAG, "url=" + msUrl);
        // With no URL only an alert is shown: webView and the share helpers stay null, and the
        // other lifecycle methods check for that.
        if (TextUtils.isEmpty(msUrl)) {
            MeshowUtil.showAlertDialogByRes(this, R.string.url_error);
        } else {
            msTempUrl = msUrl;
            // A room, match or profile link opens its native screen instead. finish() only
            // schedules the close, so the setup below still runs, and the isFinishing check
            // further down keeps the page from loading.
            if (goOtherPage(msUrl)) {
                finish();
            }
            initViews();
            // Both JavaScript bridges below need JavaScript enabled to be reachable from the page.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setClickable(true);
            webView.setDownloadListener(new DownloadHandler(this));
            // Wide viewport with overview mode lays the page out at its declared width and zooms
            // out to fit the screen.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setSupportZoom(true);
            webView.setWebViewClient(new ActionWebviewClient(this));
            webView.setWebChromeClient(new ActionWebviewChromeClient(this));
            // Both bridges get this activity: JavaScriptInterface for general page calls,
            // GameInterface for the game API.
            webView.addJavascriptInterface(new JavaScriptInterface(this), JAVA_SCRIPT_FLAG);
            webView.addJavascriptInterface(new GameInterface(this), GAME_SCRIPT_FLAG);
            webView.getSettings().setDomStorageEnabled(true);
            // DOM storage and the app cache, capped at WEB_GAME_CACH_MAX_SIZE, let pages keep data
            // locally between loads.
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setAppCacheMaxSize(WEB_GAME_CACH_MAX_SIZE);
            // Returning true consumes long clicks, which turns off the WebView's default
            // long-press handling such as text selection.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            // setLayerType exists from API 11, so older devices keep the default layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            try {
                // Adds LiveApp Native/ and the app's versionName to the default user agent, so the
                // page can tell it runs inside the app.
                String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                String useragent = webView.getSettings().getUserAgentString() + "LiveApp Native/" + versionName;
                LogUtil.logInfo(TAG, "set useragent = " + useragent);
                webView.getSettings().setUserAgentString(useragent);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Must run after msUrl is set, because isKKUrl checks msUrl to decide whether the
            // token is included.
            resetUserInfo();
            // Skips loading when goOtherPage has already finished the activity.
            if (!isFinishing()) {

                if (!TextUtils.isEmpty(msUrl)){
                    webView.loadUrl(msUrl);
                }
            }
            mWeiboUtil = new WeiboShareHelper(this, savedInstanceState);
            mFacebookHolder = new FacebookShareHelper(this);

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Share results can return as a new intent to this activity; they go to the share helper.
        if (mWeiboUtil != null) {
            mWeiboUtil.handleResponse(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both share helpers get every activity result, and each decides for itself whether the
        // result is its own.
        if (mFacebookHolder != null) {
            mFacebookHolder.handleActivityResult(requestCode, resultCode, data);
        }
        if (mWeiboUtil != null) {
            mWeiboUtil.authorizeCallback(requestCode, resultCode, data);
        }
    }

    /**
     * Clears the map first, so fields that have become empty drop out. The user id is added only
     * when positive; sex and money are always added; avatar, nickname and phone only when
     * non-empty.
     */
    private void resetUserInfo() {
        userinfo.clear();
        if (UserManager.getInstance().getUserId() > 0) {
            userinfo.put(USERID, String.valueOf(UserManager.getInstance().getUserId()));
        }
        // The token is added only for pages whose URL matches WEB_URL_PATTERN, unless
        // Flags.debugEnabled is set; then it is added for any URL and even when empty.
        if (Flags.debugEnabled || (!TextUtils.isEmpty(UserManager.getInstance().getToken()) && isKKUrl())) {
            userinfo.put(TOKEN, UserManager.getInstance().getToken());
        }
        userinfo.put(SEX, String.valueOf(UserManager.getInstance().getSex()));
        if (!TextUtils.isEmpty(UserManager.getInstance().getAvatarUrl())) {
            userinfo.put(AVATARURL, UserManager.getInstance().getAvatarUrl());
        }
        userinfo.put(CURRENTMONEY, String.valueOf(UserManager.getInstance().getMoney()));
        if (!TextUtils.isEmpty(UserManager.getInstance().getNickName())) {
            userinfo.put(NICKNAME, UserManager.getInstance().getNickName());
        }
        if (!TextUtils.isEmpty(UserManager.getInstance().getPhoneNumber())) {
            userinfo.put(PHONENUMBER, UserManager.getInstance().getPhoneNumber());
        }
    }

    /**
     * Null until onCreate has run with a non-empty URL.
     */
    public FacebookShareHelper getFacebookHolder() {
        return mFacebookHolder;
    }

    private boolean isKKUrl() {
        // The pattern is compiled on each call. find() with the ^ anchor checks only the start of
        // msUrl, so paths and query strings do not matter.
        Pattern p = Pattern.compile(WEB_URL_PATTERN);
        return p.matcher(msUrl).find();
    }

    /**
     * Must run before onCreate sets up the WebView, because it assigns webView and the progress
     * views that showWebView and hideWebView toggle.
     */
    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.title_text);
        ImageView mClose = (ImageView) findViewById(R.id.close_btn);
        mClose.setOnClickListener(new ActionWebviewCloseListener(this));
        mRightBtn = (ImageView) findViewById(R.id.right_btn);
        mRightBtn.setImageResource(R.drawable.share_btn);
        mRightBtn.setOnClickListener(new ActionWebviewShareListener(this));

        mHTopProgressBar = (ProgressBar) findViewById(R.id.top_progress);
        mCenterProgressBar = (ProgressBar) findViewById(R.id.center_progress);
        mLoadingText = (TextView) findViewById(R.id.loading_text);
        title = getIntent().getStringExtra(WEB_TITLE);
        // Same key as WEB_IMAGE_URL.
        imageUrl = getIntent().getStringExtra("com.galmeto.meshow.main.liveroom.ActionWebview.imageurl");
        mSharePoper = new PopLayoutController(findViewById(R.id.share_layout));
        webView = (WebView) findViewById(R.id.webview);
        // 加载的资源不显示
        webView.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
    }

    private FacebookShareHelper mFacebookHolder;

    private ProgressBar mCenterProgressBar;
    ProgressBar mHTopProgressBar;
    TextView mLoadingText;

    PopLayoutController mSharePoper;

    final boolean goOtherPage(String url) {
        boolean goOther = goChatRoom(url);
        if (!goOther) {
            goOther = goMatchPage(url);
            if (!goOther) {
                goOther = goUserPage(url);
            }
        }
        return goOther;
    }

    /**
     * Plain prefix checks on four scheme names with no colon, so any string starting with one of
     * them counts.
     */
    final boolean isSchemeUrl(String url) {
        if (url.startsWith("galmeto.meshow") || url.startsWith("galmeto.game") || url.startsWith("galmeto.studio")
                || url.startsWith("galmeto.talk")) {
            return true;
        } else {
            return false;
        }
    }

    // 跳转到比赛页面
    private boolean goMatchPage(String url) {
        // The match screen is looked up by class name at run time; if the class is missing, the
        // exception is printed and false is returned, so goOtherPage goes on to the profile check.
        boolean goOther = false;
        long matchId = getMatchId(url);
        if (matchId > 0) {
            try {
                Class<?> clazz = Class.forName("com.galmeto.meshow.match.MatchInfoActivity");
                Intent intent = new Intent(this, clazz);
                intent.putExtra(MATCHID, matchId);
                startActivity(intent);
                goOther = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return goOther;
    }

    /**
     * Returns 0 for empty, non-matching or non-numeric input. Example: ...?matchid=77 gives 77,
     * but ...?matchid=77&x=1 throws NumberFormatException and gives 0. A negative number parses,
     * yet goMatchPage opens nothing for it.
     */
    private long getMatchId(String url) {
        long roomId = 0;
        if (TextUtils.isEmpty(url)) {
            LogUtil.logError(TAG, "url error ==>" + url);
        } else {
            try {
                if (url.startsWith(WEB_URL_MATCH_1)) {
                    roomId = Long.valueOf(url.substring(WEB_URL_MATCH_1_LENGTH, url.length()));
                } else if (url.startsWith(WEB_URL_MATCH_2)) {
                    roomId = Long.valueOf(url.substring(WEB_URL_MATCH_2_LENGTH, url.length()));
                }
            } catch (NumberFormatException e) {
                LogUtil.logInfo(TAG, "not match url");
            }
            LogUtil.logInfo(TAG, "matchId=" + roomId);
        }
        return roomId;
    }

    private boolean goUserPage(String url) {
        boolean goOther = false;
        long userId = getUserId(url);
        if (userId > 0) {
            Intent intent = new Intent(this, UserNameCard.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
            goOther = true;
        }
        return goOther;
    }

    /**
     * Same parsing as getMatchId, over the two profile prefixes.
     */
    private long getUserId(String url) {
        long roomId = 0;
        if (TextUtils.isEmpty(url)) {
            LogUtil.logError(TAG, "url error ==>" + url);
        } else {
            try {
                if (url.startsWith(WEB_URL_PROFILE_1)) {
                    roomId = Long.valueOf(url.substring(WEB_URL_PROFILE_1_LENGTH, url.length()));
                } else if (url.startsWith(WEB_URL_PROFILE_2)) {
                    roomId = Long.valueOf(url.substring(WEB_URL_PROFILE_2_LENGTH, url.length()));
                }
            } catch (NumberFormatException e) {
                LogUtil.logInfo(TAG, "not match url");
            }
            LogUtil.logInfo(TAG, "userId=" + roomId);
        }
        return roomId;
    }

    private boolean goChatRoom(String url) {
        boolean goOther = false;
        long roomId = getRoomId(url);
        // The mode is computed before the id check but used only when a room id is found.
        int mode = getMode(url);
        if (roomId > 0) {
            Intent intent = new Intent(ActionWebview.this, ChatRoom.class);
            intent.putExtra("roomId", roomId);
            intent.putExtra("roomMode", mode);
            intent.putExtra("isBuyTicketState", isBuyTicketState);
            intent.putExtra("networkTip", true);
            startActivity(intent);
            goOther = true;
        }
        return goOther;
    }

    private long getRoomId(String url) {
        long roomId = 0;
        if (TextUtils.isEmpty(url)) {
            LogUtil.logError(TAG, "url error ==>" + url);
        } else {
            try {
                if (url.startsWith(WEB_URL_ROOM_1)) {
                    // The URL starts with the prefix, so indexOf returns 0 and start equals the
                    // prefix length.
                    int start = url.indexOf(WEB_URL_ROOM_1) + WEB_URL_ROOM_1_LENGTH;
                    if (url.contains(ROOM_MODE)) {
                        roomId = Long.valueOf(url.substring(start, url.indexOf("&",start)));
                    } else {
                        roomId = Long.valueOf(url.substring(start, url.length()));
                    }
                } else if (url.startsWith(WEB_URL_ROOM_2)) {
                    int index = url.indexOf(WEB_URL_ROOM_2);
                    roomId = Long.valueOf(url.substring(index + WEB_URL_ROOM_2_LENGTH, url.length()));
                }
            } catch (NumberFormatException e) {
                LogUtil.logInfo(TAG, "not room url");
            }
            LogUtil.logInfo(TAG, "roomId=" + roomId);
        }
        return roomId;
    }

    /**
     * Reads the value after &mode= up to the next & or the end of the URL. Example:
     * ...roomid=88&mode=2 gives 2, and ...&mode=3&x=1 gives 3. Other URLs, or an empty value, give
     * 0.
     */
    private int getMode(String url) {
        int mode = 0;
        if (url.startsWith(WEB_URL_ROOM_1) && url.contains(ROOM_MODE)) {
            String MODE_STR = "&mode=";
            int index = url.indexOf(MODE_STR) + MODE_STR.length();
            int end = url.indexOf("&", index);
            String modeStr = url.substring(index, end < 0 ? url.length() : end);
            if (!TextUtils.isEmpty(modeStr)) {
                mode = Integer.valueOf(modeStr);
            }
        }
        return mode;
    }

    /**
     * Calls a page function through a javascript: URL. A non-empty functionParam is inserted as
     * the argument text exactly as given; otherwise intParam is used. Example: ("retry", null, 3)
     * loads javascript:retry(3). An empty functionName loads nothing.
     */
    final void loadErrorJsUrl(String functionName, String functionParam, int intParam) {
        String loadUrl = null;
        if (!TextUtils.isEmpty(functionName)) {
            if (!TextUtils.isEmpty(functionParam)) {
                loadUrl = "javascript:" + functionName + "(" + functionParam + ")";
            } else {
                loadUrl = "javascript:" + functionName + "(" + intParam + ")";
            }
        }
        LogUtil.logInfo(TAG, "loadErrorJsUrl =" + loadUrl);
        if (!TextUtils.isEmpty(loadUrl)) {
            webView.loadUrl(loadUrl);
        }
    }

    @SuppressWarnings("unused")
    private void showWaiting() {
        if (mProgress == null) {
            mProgress = new CustomProgressDialog(this);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setOnCancelListener(new ActionWebviewCancelListener(this));
        }
        mProgress.setMessage(getString(R.string.loading));
        mProgress.show();
    }

    @SuppressWarnings("rawtypes")
    final String getJsonUserinfo() {
        JSONObject obj = new JSONObject();
        for (Map.Entry entry : userinfo.entrySet()) {
            try {
                obj.put((String) entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtil.logInfo(TAG, "json info=" + obj.toString());
        return obj.toString();
    }

    private void onMessage(String info) {
        LogUtil.logInfo(TAG, "onMessage =" + info);
        // 以转义后的字符串字面量传入js
        String loadUrl = "javascript:gameAPIJS.onMessage(" + JSONObject.quote(info) + ")";
        LogUtil.logInfo(TAG, "loadJsUrl =" + loadUrl);
        webView.loadUrl(loadUrl);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView's cache is cleared and the view destroyed, but the field is not nulled.
        if (webView != null) {
            webView.clearCache(true);
            webView.destroy();
        }
        // Removing the listener by its handle stops onMsg calls to this destroyed activity.
        if (mCallBack != null) {
            MessageBus.getInstance().removeListener(mCallBack);
            mCallBack = null;
        }
        if (taskManager != null) {
            taskManager.startDispatch();
            taskManager = null;
        }
        lock = null;
        msTempUrl = null;
        msUrl = null;
        historyList = null;
        // Both share helpers get their release calls here, matching their creation in onCreate.
        if (mWeiboUtil != null) {
            mWeiboUtil.release();
        }
        if (mFacebookHolder != null) {
            mFacebookHolder.destroy();
        }
        mWeiboUtil = null;
    }

    @Override
    public void onMsg(AppMessage message) {
        LogUtil.logInfo(TAG, "onmsg type=" + message.getMessageType());
        // Type 2013 forwards the HParam into the page. Type 10086 shows a success toast when rc is
        // 0 and a failure toast otherwise. Other types are ignored.
        switch (message.getMessageType()) {
        case 2013:
            onMessage(message.getHParam());
            break;
        case 10086:
            if (message.getRc() == 0) {
                MeshowUtil.showToast(this, getString(R.string.buy_ticket) + getString(R.string.success));
            } else {
                MeshowUtil.showToast(this, getString(R.string.buy_ticket) + getString(R.string.failed));
            }
            break;

        default:
            break;
        }
    }

    /**
     * Changes only views whose visibility differs: the page is shown, and both progress bars and
     * the loading text are removed.
     */
    final void showWebView() {
        if (webView.getVisibility() == View.INVISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
        if (mCenterProgressBar.getVisibility() == View.VISIBLE) {
            mCenterProgressBar.setVisibility(View.GONE);
        }
        if (mLoadingText.getVisibility() == View.VISIBLE) {
            mLoadingText.setVisibility(View.GONE);
        }
        if (mHTopProgressBar.getVisibility() == View.VISIBLE) {
            mHTopProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses showWebView. The top bar check uses != VISIBLE, so it also brings the bar back from
     * INVISIBLE; the other two checks react only to GONE.
     */
    final void hideWebView() {
        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.INVISIBLE);
        }
        if (mCenterProgressBar.getVisibility() == View.GONE) {
            mCenterProgressBar.setVisibility(View.VISIBLE);
        }
        if (mLoadingText.getVisibility() == View.GONE) {
            mLoadingText.setVisibility(View.VISIBLE);
        }
        if (mHTopProgressBar.getVisibility() != View.VISIBLE) {
            mHTopProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public static final String WEB_IMAGE_URL = "com.galmeto.meshow.main.liveroom.ActionWebview.imageurl";
    /**
     * 8 * 1024 * 1024 = 8388608 bytes, passed to setAppCacheMaxSize.
     */
    public static final Long WEB_GAME_CACH_MAX_SIZE = 8 * 1024 * 1024L;

    /**
     * Back works in two phases. Normally the press goes to the page, which runs its own
     * onBackPressed if it has one, or else raises a prompt with BACK_CONRIRM_STRING. When
     * isBackPressed is set, or there is no WebView, the flag is cleared and the activity goes back
     * one page if history remains and the WebView is off the start URL; otherwise it finishes with
     * RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        if (isBackPressed || webView == null) {
            isBackPressed = false;
            // A non-null webView means onCreate had a non-empty URL, so msTempUrl holds a value
            // for the equals call.
            if (webView != null && historyList.size() > 0 && !msTempUrl.equals(webView.getUrl())) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    historyList.remove(0);
                    LogUtil.logInfo(TAG, "remove url to list");
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else {
            webView.loadUrl("javascript:window.onBackPressed ? onBackPressed() : window.prompt('" + BACK_CONRIRM_STRING
                    + "')");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFacebookHolder != null) {
            mFacebookHolder.resume();
        }
        if (webView != null) {

            // Runs only after a screen opened by startCustomActivity: userinfo is refreshed, then
            // the game page is fully reloaded, or any other page gets its onResume called if it
            // defines one.
            if (mbFlag) {
                resetUserInfo();

                if (title.equals(getString(R.string.game_title))) {
                    webView.loadUrl("javascript:location.reload()");
                    LogUtil.logInfo(TAG, "load js=" + "javascript:location.reload()");
                } else {
                    webView.loadUrl("javascript:window.hasOwnProperty(\"onResume\") ? onResume() : void(0)");

                    LogUtil.logInfo(TAG, "load js=" + "javascript:window.hasOwnProperty(\"onResume\") ? onResume() : void(0)");
                }
            }
        }

        // Cleared on every resume, so the refresh happens once for each screen opened.
        mbFlag = false;
        // Each resume logs a stat event carrying the page URL as actyUrl.
        JSONObject params = new JSONObject();
        try {
            params.put("actyUrl", msUrl);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        StatService.getInstance().logEventWithData(StatHelper.STAT_CODE_6, StatHelper.STAT_CODE_1100, params.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mFacebookHolder != null) {
            mFacebookHolder.pause();
        }
    }

}
