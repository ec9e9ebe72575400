/*
 * Runs login, registration and logout. The login and register methods clear the login state and
 * send an HTTP request. The matching onReceived callbacks store the answer in UserManager, set
 * loginType and, through checkQqLogin, post a message to AccountHandler on the main thread, which
 * starts the video login. That login's answer comes to QqLoginListener, which posts AppMessage
 * 7009 with the resultCode, openId and accessToken kept here. logout runs LogoutTask, and
 * onReceivedLogout ends with handler message 2, which fetches a guest user.
 */
package com.galmeto.meshow.account;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.application.AppComponentHolder;
import com.galmeto.meshow.chat.manager.ChatManager;
import com.galmeto.meshow.chat.task.ChatInitThread;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.parser.AccountLoginParser;
import com.galmeto.meshow.parser.LoginParser;
import com.galmeto.meshow.xmpp.XmppManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.UserInfoBase;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.PrefsHelper;
import com.galmeto.meshow.works.WorksManager;
import com.galmeto.video.OnLoginedListener;
import com.galmeto.video.OnLogoutedListener;
import com.galmeto.video.OnRoomClosedListener;
import com.galmeto.video.error.VideoException;

public class LoginHelper {
    final static String TAG = LoginHelper.class.getSimpleName();

    /**
     * Set once checkLoginKey has passed for the current login attempt; beginLogin clears it.
     */
    private boolean keyChecked = false;

    /**
     * The values set in this class are as follows. loginType runs 1 to 7 via setLoginType.
     * logoutState is 1 when a video login session key exists and 2 when it is empty. loginStep is 1 at
     * login start, 2 during logout, and 3 after the guest fetch starts or the video login
     * answers.
     */
    int loginType = 1, logoutState = 2, loginStep = 3;
    public final int typeLogout = 1, typeGuest = 2, typeAccount = 3;

    /**
     * Error code of the last onReceivedLogin. It is also stored as the login mode and sent in
     * QqLoginListener's success message.
     */
    int resultCode;
    /**
     * Taken from the task's name and title in onReceivedLogin and passed on in QqLoginListener's
     * success message.
     */
    String openId, accessToken;

    private OnLoginedListener qqLoginListener = new QqLoginListener(this);
    private OnLogoutedListener logoutListener = new QqLogoutListener(this);
    /**
     * Bound to the main looper, so messages sent from HTTP threads are handled on the main thread.
     */
    Handler handler = new AccountHandler(this, Looper.getMainLooper());
    private OnRoomClosedListener qqStateListener = new ConnectionStateListener(this);

    // Used by the lazy singleton holder.
    LoginHelper(byte unused) {
        this();
    }

    /**
     * Posts the guest event, sets the login step to 3 and runs ResetRunnable on a new thread.
     * postGuest and continueHttpLogin both lead here.
     */
    static void requestMobileGuestUser(LoginHelper helper) {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx getMobileGuestUser ").toString());
        postGuestEvent();
        helper.loginStep = 3;
        new Thread(new ResetRunnable(helper)).start();
    }

    static void closeRoom(LoginHelper helper) {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx close room").toString());
        try {
            // Closes the room, then turns the camera and the mic off.
            AppComponentHolder.getInstance().getRoomManager().closeRoom();
            AppComponentHolder.getInstance().getPlayer().closeCamera();
            AppComponentHolder.getInstance().getPlayer().openMic(false);
        } catch (VideoException e) {
            // A VideoException from any of the three calls skips the rest and sends message 1, the
            // message checkQqLogin posts when no video session is open.
            helper.handler.sendEmptyMessage(1);
        }
    }

    public static LoginHelper getInstance() {
        // Each call registers the three listeners again and returns the same holder instance.
        LoginHelper helper = AccountManagerHolder.manager;
        // The video login's setOnLoginedListener/setOnLogoutedListener take the login/logout results.
        AppComponentHolder.getInstance().getUserLogin().setOnLoginedListener(helper.qqLoginListener);
        AppComponentHolder.getInstance().getUserLogin().setOnLogoutedListener(helper.logoutListener);
        AppComponentHolder.getInstance().getRoomManager().setOnRoomClosedListener(helper.qqStateListener);
        return AccountManagerHolder.manager;
    }

    private LoginHelper() {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx helper inited").toString());
    }

    public final void loginQq() {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx start qq  login >>> ").toString());

        // String.valueOf turns a missing sign into the text "null", which the next line maps back
        // to null. For example a null sign becomes "null", then null, and dispatchLogin runs.
        String userId = String.valueOf(UserManager.getInstance().getUserId());
        String key = String.valueOf(UserManager.getInstance().getProfile().getSign());
        key = "null".equals(key) ? null : key;

        // Without a sign this falls back to dispatchLogin. Otherwise the video login reports
        // back through QqLoginListener.
        if (TextUtils.isEmpty(key) == true || "null".equals(key) == true) {
            dispatchLogin();
        } else {
            LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx qq  login >>>   >").append(" ").append(userId).toString());

            AppComponentHolder.getInstance().getUserLogin().login(userId, key);
        }
    }

    public final void logoutQq() {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx start qq  logout").toString());

        // An empty video login user id means no video session, so the logout listener is called at
        // once with true instead of waiting for a logout answer.
        String key = AppComponentHolder.getInstance().getUserLogin().getUserId();
        if (TextUtils.isEmpty(key) == true) {
            LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx start qq logout disct >>> ").append(key).toString());

            logoutListener.onLogouted(true);
        } else {
            AppComponentHolder.getInstance().getUserLogin().logout();
        }
    }

    public final void dispatchLogin() {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx dispath login ").toString());

        // Each branch below sets type to 2, 3, 4 or 5. Guest mode with user id 42 gives 3, guest
        // mode with id 0 gives 2, no guest mode with a platform type other than -1 gives 4, and
        // anything else gives 5.
        int type = 0;
        boolean isLogin = UserManager.getInstance().isGuestMode();
        if ((isLogin == true) && (UserManager.getInstance().getUserId() > 0L)) {
            type = 3;
        } else if ((isLogin == true) && (UserManager.getInstance().getUserId() <= 0L))
            type = 2;
        else if (UserManager.getInstance().getOpenPlatformType() != -1)
            type = 4;
        else {
            type = 5;
        }

        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx dispath type >>> ").append(type).toString());

        // Type 3 has no case of its own and reaches loginGuest through default.
        switch (type) {
            case 2:
                loginMobileGuest();
                break;
            case 4:
                loginOpenPlatform(UserManager.getInstance().getOpenPlatformType(), UserManager.getInstance().getOpenPlatformUid(), UserManager.getInstance().getOpenPlatformToken());
                break;
            case 5:
                loginSafe(UserManager.getInstance().getSafeLoginToken());
                break;
            default:
                loginGuest();
        }
    }

    /** Back in the foreground with no profile and no login running: the saved login again. */
    public static void startAutoLogin() {
        getInstance().dispatchLogin();
    }

    /**
     * Skips the guest cases of dispatchLogin: an open platform login when a platform type is set,
     * else the safe login with the stored token.
     */
    public static void loginForChatroom() {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx  >>> login4Chatroom").toString());

        if (UserManager.getInstance().getOpenPlatformType() != -1) {
            getInstance().loginOpenPlatform(UserManager.getInstance().getOpenPlatformType(), UserManager.getInstance().getOpenPlatformUid(), UserManager.getInstance().getOpenPlatformToken());
        } else {
            getInstance().loginSafe(UserManager.getInstance().getSafeLoginToken());
        }
    }
    private ServerTask loginOpenPlatform(int platform, String openId, String accessToken) {
        // Like every login and register request here, it calls beginLogin first, so the state of
        // the last attempt is cleared before the request goes out.
        beginLogin();
        LogUtil.logInfo(TAG, "seee openPlatformLogin >>> platform " + platform + " > uid " + openId);
        return HttpManager.getInstance().requestOpenPlatformLogin(platform, openId, accessToken);
    }

    public final ServerTask loginGuest() {
        beginLogin();
        LogUtil.logInfo(TAG, "seee GuestLogin (Loading)");
        // The user sig request is sent first, and the returned task is the guest login (op 10007006).
        HttpManager.getInstance().requestUserSig(UserManager.getInstance().getUserId());
        return HttpManager.getInstance().requestChannelInfo();
    }

    public final ServerTask loginWithPassword(String account, String pwd, int loginType) {
        beginLogin();
        LogUtil.logInfo(TAG, "seee PSW_LOGIN >>> account " + account + " > loginType " + loginType);
        return HttpManager.getInstance().requestPasswordLogin(account, pwd, loginType);
    }

    public final ServerTask loginSafe(String url) {
        beginLogin();
        LogUtil.logInfo(TAG, "seee SAFE_LOGIN >>> up");
        return HttpManager.getInstance().requestSafeLogin(url);
    }

    public final ServerTask loginMobileGuest() {
        beginLogin();
        LogUtil.logInfo(TAG, "seee MobileGuestUse (Loading)");
        return HttpManager.getInstance().requestGuestUser();
    }

    public final void logout() {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx start logout >>> ").append(loginType).append(" >").append(" ").append(logoutState).append(" >").append(" ").append(loginStep).toString());

        // loginStep 2 marks a running logout until a guest fetch or a video login answer sets it
        // to 3.
        loginStep = 2;
        new LogoutTask(this).execute(new Void[0]);
    }

    public final ServerTask registerPhone(String phoneNum, String captcha) {
        beginLogin();
        LogUtil.logInfo(TAG, "seee registerPhone >>> phone " + phoneNum + " > verifyCode " + captcha);
        return HttpManager.getInstance().requestPhoneRegister(phoneNum, captcha);
    }

    public final ServerTask registerUserPassword(String account, String pwd, long captcha) {
        beginLogin();
        LogUtil.logInfo(TAG, "seee registerUserPwd >>> account " + account + " > roomid " + captcha);
        return HttpManager.getInstance().requestAccountRegister(account, pwd, captcha);
    }

    public final ServerTask registerPlatform(UserInfoBase openUserInfo) {
        beginLogin();
        LogUtil.logInfo(TAG, "seee registerPlatform >>> userInfo " + openUserInfo.getTitle() + " > " + "platform " + openUserInfo.getCategory());
        return HttpManager.getInstance().requestOpenPlatformRegister(openUserInfo);
    }

    public final void onReceivedGuestInfo(long guestId) {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx login type >>> onReceivedGuestInfo > ").append(guestId).toString());

        // On a guest info answer loginType becomes 2, and a positive id replaces the user id.
        setLoginType(2);
        if (guestId > 0L) {
            LogUtil.logInfo(TAG, "get userId =" + guestId);
            UserManager.getInstance().setUserId(guestId);
            // The device info goes out only while UserManager reports it as not yet sent, from a
            // new thread running RefreshRunnable.
            if (!UserManager.getInstance().isDeviceInfoSent()) {
                LogUtil.logInfo(TAG, "sendDeviceInfo HTTP_GET_MOBILE_GUEST_USER");
                new Thread(new RefreshRunnable(this)).start();
            }
        } else {
            // An id of 0 or below is only logged, and the current user id stays.
            LogUtil.logError(TAG, "get userId error=" + guestId);
        }
    }

    public final void onReceivedGuestLogin() {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx login type >>> onReceivedGuestLogin").toString());

        // 3 is the only loginType checkLoginKey accepts, so the video login starts only once this
        // answer and a valid sign are both present.
        setLoginType(3);
        checkLoginKey();
    }

    public final void onReceivedLogin(AccountLoginParser parser, ServerTask task) {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx login type >>> onReceivedLogin").toString());
            // loginStep goes back to 1 for this answer.
            resetStage();
            resultCode = task.getErrorCode();

            // This local variable hides the field of the same name; only setLoginType changes the
            // field.
            int loginType;
            // The error code picks the kind of login. 1, 2, 3, 4, 11 and 20 give 4 (open
            // platform). -2, -3 and -4 give 5, which stores account and password below. Any other
            // code gives 1 and is logged as an error.
            switch (resultCode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 11:
                case 20:
                    loginType = 4;
                    break;
                case -2:
                case -3:
                case -4:
                    loginType = 5;
                    break;

                default:
                    LogUtil.logError(TAG, "on error...lost login type");
                    loginType = 1;
            }
            setLoginType(loginType);

            openId = task.getName();
            accessToken = task.getTitle();
            // A user id that differs from the stored one marks the profile as not synced.
            if (parser.getAccount().getUserId() != UserManager.getInstance().getUserId()) {
                UserManager.getInstance().setProfileSynced(false);
            }

            LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx login type >>> parser ").append(parser).toString());
            UserManager.getInstance().setUserInfo(parser.getAccount());
            UserManager.getInstance().setToken(parser.getToken());
            UserManager.getInstance().setLoginMode(this.resultCode);
            UserManager.getInstance().setLoginMessage(task.getMessage());
            switch (loginType)
            {
                 case 4:
                     // For type 4 the error code itself is stored as the open platform type. For
                     // example a code of 20 stores platform 20, the type WeChatLogin reports.
                     UserManager.getInstance().setOpenPlatform(openId, this.resultCode);
                     break;
                 case 5:
                 case 6:
                 {
                     boolean isGuestToken = true;
                     // Credential type 0 stores openId and accessToken encoded together as the
                     // password; any other type stores openId alone. openId is also stored as the
                     // account.
                     if (task.getCredentialType() != 0) {
                         isGuestToken = false;
                     }
                     String pwd = (isGuestToken != false) ? MeshowUtil.encodeCredentials(openId, accessToken) : openId;
                     UserManager.getInstance().setPassword(pwd);

                     String phoneNum = openId;
                     UserManager.getInstance().setAccount(phoneNum);
                     break;
                 }
            }
            LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx login type >>> onReceivedLogin").toString());

            UserManager.getInstance().setNewUser(false);
            // Stores the time of this answer, in milliseconds, under "last.login.time".
            PrefsHelper.putLongPref("last.login.time", System.currentTimeMillis());
            checkQqLogin();
    }

    public final void onReceivedPhoneRegister(LoginParser parser, String phoneNum) {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx  >>> onReceivedPhoneRegister").toString());
        // A phone registration sets loginType 7 and login mode -4, marks a new user, and keeps the
        // phone number as account together with the parser's udpd for phone login.
        setLoginType(7);
        UserManager.getInstance().setAccount(phoneNum);
        UserManager.getInstance().setNewUser(true);
        UserManager.getInstance().setUserInfo(parser.getUserInfo());
        UserManager.getInstance().setToken(parser.getToken());
        MeshowUtil.maskPhone(phoneNum);
        String udpd = parser.getUdpd();
        UserManager.getInstance().setPhoneLogin(phoneNum, udpd);
        UserManager.getInstance().setLoginMode(-4);
        checkQqLogin();
    }

    public final void onReceivedUserRegister(String nickname) {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx  >>> onReceivedUserRegister").toString());
        // Uses loginType 5, the same as an account login, and the nickname passed in becomes the
        // stored account.
        setLoginType(5);
        UserManager.getInstance().setNewUser(true);
        UserManager.getInstance().setAccount(nickname);
        checkQqLogin();
    }

    public final void onReceivedPlatformRegister(LoginParser parser, UserInfoBase openUserInfo) {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx  >>> onReceivedPlatformRegister").toString());
        resetStage();
        setLoginType(4);

        UserManager.getInstance().setNewUser(true);
        UserManager.getInstance().setUserInfo(parser.getUserInfo());
        // The platform user's title becomes the open platform id and its category the platform
        // type.
        UserManager.getInstance().setOpenPlatform(openUserInfo.getTitle(), openUserInfo.getCategory());
        UserManager.getInstance().setToken(parser.getToken());
        checkQqLogin();
    }

    public final void onReceivedLogout() {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx  logout onReceivedLogout").toString());
        // Clears local state in this order: works, account, profile, session token, chat, then the
        // XMPP link. It sends message 2 last, which fetches a guest user through postGuest.
        setLoginType(1);

        WorksManager.getInstance().refreshWorks();
        WorksManager.getInstance().clearAll();
        UserManager.getInstance().clearAccount();
        UserManager.getInstance().clearProfile();
        UserManager.getInstance().setSessionToken(null);
        
        ChatManager.getInstance().clear();
        XmppManager.getInstance().disconnect();
        handler.sendEmptyMessage(2);
    }

    private void checkQqLogin() {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx check can qq login >>> ").append(loginType).append(" > ").append(logoutState).toString());
        // The chat init thread starts for every loginType except 3, the guest login.
        if (this.loginType != 3) {
            new ChatInitThread().start();
        }

        boolean canLogin = true;
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx check logout in login >>> ").toString());
        String key = AppComponentHolder.getInstance().getUserLogin().getUserId();
        // A non-empty session key means a video login session is still open. In that case logoutState
        // is 1 and message 3 (logoutQq, then loginQq) is posted instead of 1 (loginQq).
        logoutState = TextUtils.isEmpty(key) == true ? 2 : 1;
        if (logoutState == 1) {
            LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx logout in login >>> ").append(key).toString());
            handler.sendEmptyMessage(3);
            canLogin = false;
        }
        // Message 1 goes out only when no video session is open; otherwise message 3 is sent in
        // its place.
        if (canLogin) handler.sendEmptyMessage(1);
    }

    /** AccountHandler message 2, after a logout: fetch a guest user. */
    final void postGuest() {
        requestMobileGuestUser(this);
    }

    /** The video logout during a logout has finished: go on with the guest login over HTTP. */
    final void continueHttpLogin() {
        requestMobileGuestUser(this);
    }

    static void postGuestEvent() {
        // Posts AppMessage 40020006 with no arguments on the message bus.
        MessageBus.getInstance().sendMessage(new AppMessage(40020006, 0, 0, null, null, null));
    }

    public final void onReceivedSign(String sign) {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx  login onReceiveGetSign >>> ").toString());
        // A sign that is empty or the text "null" is not stored. checkLoginKey still runs, so a
        // sign stored earlier can pass.
        if ((TextUtils.isEmpty(sign) == false) && ("null".equals(sign) == false)) {
            LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx  login save >>> ").toString());
            UserManager.getInstance().setSign(sign);
        }
        checkLoginKey();
    }

    public static void postLoginResult(int result) {
        // Uses the same code 7009 that QqLoginListener posts, with result as its first argument.
        MessageBus.getInstance().sendMessage(new AppMessage(7009, result, 0, null, null, null));
    }

    private void resetStage() {
        // This has the same effect as always setting loginStep to 1.
        if (loginStep != 1)
            loginStep = 1;
    }

    /**
     * The method is synchronized, so the check and the setting of keyChecked happen as one step
     * for the two callers on different threads.
     */
    private synchronized void checkLoginKey() {
        String key = UserManager.getInstance().getProfile().getSign();
        long userId = UserManager.getInstance().getUserId();
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx check key >>> ").append("userid ").append(userId).toString());
        // This needs a sign that is neither empty nor "null" and a user id above 0. keyChecked
        // limits the call to once per login attempt, and beginLogin resets it. Both
        // onReceivedGuestLogin and onReceivedSign call this on their own HTTP threads, so whichever
        // arrives second, with the sign and the guest answer's loginType 3 present, triggers it.
        if ((!keyChecked) && (loginType == 3) && (TextUtils.isEmpty(key) == false) && ("null".equals(key) == false) && (userId > 0L)) {
            LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx pass check >>> ").toString());
            checkQqLogin();
            // keyChecked is set after checkQqLogin returns, still inside the lock.
            keyChecked = true;
        }
    }

    /**
     * Every login and register request calls this first. It sets loginStep to 1 and clears
     * keyChecked so the next checkLoginKey can pass. loginType goes back to 1 until an answer
     * arrives.
     */
    private void beginLogin() {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx start login >>> ").append(loginType).append(" > ").append(logoutState).append(" >").append(" ").append(loginStep).toString());
        loginStep = 1;
        keyChecked = false;
        setLoginType(1);
    }

    /**
     * Within this class, loginType changes only here after construction, so each change is logged.
     */
    private void setLoginType(int value) {
        LogUtil.logVerbose(TAG, new StringBuilder().append("xxf").append("xx login type >>> ").append(value).toString());
        loginType = value;
    }

}
