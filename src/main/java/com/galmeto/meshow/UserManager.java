/*
 * init builds the single instance and starts a ConfigDownloadTask given that instance, which
 * implements ConfigListener; onConfigLoaded swaps in the config it receives. getInstance builds
 * the instance from the application on first use, and release cancels the expiry timer and
 * unregisters the preference listener before dropping it. Single-value writes go through put,
 * which picks the editor call by the value's type, and removals go through remove. The search and
 * viewed-room histories are each stored as one joined string and split again on read. Many public
 * methods are aliases that read one key with one default, so a change to a key or default must be
 * made in every alias.
 */
package com.galmeto.meshow;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galmeto.meshow.model.CountResult;
import com.galmeto.meshow.model.Poster;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.PrefsHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The one holder of the user and the session: ids, token, login type and state, guest, profile,
 * money, bound accounts, settings and "shown" flags. Plain values are kept in the "kktalkee"
 * preferences through PrefsHelper, so they outlive the process; the profile (a SessionInfo from
 * the login or profile reply), the splash config and the Weibo token are held in memory. Several
 * names of one value read and write one key. The user is a guest while the login type is -1 or
 * no login has brought a session token (the login screen sets the type before any login succeeds).
 */
public class UserManager implements ConfigListener {
    final String tag = "UserManager";
    /**
     * Set by init and cleared by release; getCurrentUser returns it as it is, so that call can
     * give null where getInstance would build an instance.
     */
    private static UserManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Kept in a field so release can unregister the same object; SharedPreferences holds its
     * listeners only weakly, so this reference also keeps the listener alive.
     */
    private final PreferenceChangeListener changeListener = new PreferenceChangeListener(this);
    /**
     * Scheduled by setExpireTime and cancelled only in release.
     */
    private final ExpiryTimer expiryTimer = new ExpiryTimer();
    /**
     * Memory only, so it is lost when the process ends while the token in preferences survives.
     * After a restart with a stored token, isGuest is false and isLogin is also false until a
     * profile is set again.
     */
    private SessionInfo profile;
    /**
     * Starts as a locally built AppConfig and is replaced when the download task reports through
     * onConfigLoaded.
     */
    private AppConfig appConfig;
    private Poster poster;
    private Oauth2AccessToken weiboToken;
    /**
     * Raised by login and prepareGuestLogin, cleared by onLoginSuccess, logout and setUserInfo; it
     * is not persisted.
     */
    private boolean loggingIn;
    private String[] rewardCounts;
    private String[] rewardDescriptions;
    private List favoriteList = new ArrayList(); // the matches signed up for (ids added by the match handlers)
    private ArrayList<CountResult> countResults;

    private UserManager(Context context) {
        // The application context is kept so the singleton holds no Activity; the given context is
        // used only when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // PrefsHelper is initialized only when the kept context is an Application.
        if (this.context instanceof Application) PrefsHelper.init((Application) this.context);
        prefs = this.context.getSharedPreferences("kktalkee", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(changeListener);
        appConfig = new AppConfig(this.context);
        // The channel is written here only on a run that finds no stored value;
        // setVersionMatched(false) is the only other writer of this key.
        if (prefs.getString("channel", null) == null) put("channel", MeshowUtil.getChannel(this.context));
    }

    /**
     * Each call builds a new instance and starts another download task; release is the only path
     * that cancels the old instance's timer and unregisters its listener.
     */
    public static synchronized void init(Context context) {
        instance = new UserManager(context);
        new ConfigDownloadTask(context, instance).start();
    }

    public static synchronized UserManager getInstance() {
        // Lazy path: the first caller that finds no instance builds it from the application that
        // MeshowUtil returns.
        if (instance == null) init(MeshowUtil.getApplication());
        return instance;
    }

    /** The obfuscated name of getInstance. */
    public static UserManager d() { return getInstance(); }

    /** The current user, or null before init. */
    public static UserManager getCurrentUser() { return instance; }

    public static boolean isInitialized() { return instance != null; }

    public static synchronized void release() {
        if (instance != null) {
            // The timer is cancelled and the listener unregistered before the reference is
            // dropped, so a later getInstance starts from a fresh instance.
            instance.expiryTimer.cancel();
            instance.prefs.unregisterOnSharedPreferenceChangeListener(instance.changeListener);
            instance = null;
        }
    }

    public static boolean shouldCreateShortcut() { return true; }

    /**
     * Replaces the config reference; a caller still holding the AppConfig from an earlier
     * getAppConfig keeps the old object.
     */
    @Override
    public void onConfigLoaded(AppConfig config) { appConfig = config; }

    /**
     * Picks the editor call by runtime type: null removes the key, Boolean, Integer and Long keep
     * their type, and anything else is stored through toString. SharedPreferences throws
     * ClassCastException when a key is read with another type than was written, so each key's
     * setters and getters must agree. Example: setUserId passes a long, boxed to Long, so
     * getUserId must use getLong.
     */
    private void put(String key, Object v) {
        SharedPreferences.Editor e = prefs.edit();
        if (v == null) e.remove(key);
        else if (v instanceof Boolean) e.putBoolean(key, (Boolean) v);
        else if (v instanceof Integer) e.putInt(key, (Integer) v);
        else if (v instanceof Long) e.putLong(key, (Long) v);
        else e.putString(key, v.toString());
        // apply writes to disk in the background, but the in-memory preferences hold the value at
        // once, so a get right after put returns it.
        e.apply();
    }

    /**
     * All keys go into one editor, so one apply removes them together.
     */
    private void remove(String... keys) {
        SharedPreferences.Editor e = prefs.edit();
        for (String k : keys) e.remove(k);
        e.apply();
    }

    // ---- login state ----
    public boolean isGuest() { return getLoginType() == -1 || TextUtils.isEmpty(getToken()); }
    /**
     * These four names all defer to isGuest: login type -1 or a missing or empty token. Example:
     * after setLoginType(2) with no setToken, the user still reads as a guest.
     */
    public boolean isVisitor() { return isGuest(); }
    public boolean isGuestMode() { return isGuest(); }
    public boolean S() { return isGuest(); }
    public boolean isLoginRequired() { return isGuest(); }
    /**
     * Here login means only that a profile is in memory, not that a token exists; setSign can make
     * a profile for a guest, so isLogin and isGuest can both be true.
     */
    public boolean isLogin() { return profile != null; }
    public boolean isLoggedIn() { return isLogin(); }
    public boolean isLogined() { return isLogin(); }
    public boolean isSessionActive() { return isLogin(); }
    /**
     * True only when both hold: no profile and the guest state by type or token.
     */
    public boolean isLoggedOut() { return profile == null && isGuest(); }
    /**
     * A userId above 0 counts as an account even with no account name stored.
     */
    public boolean hasAccount() { return !TextUtils.isEmpty(getAccount()) || getUserId() > 0; }
    public boolean hasOtherAccount() { return isQqBound() || isWeiboBound() || !TextUtils.isEmpty(getBindPhone()) || !TextUtils.isEmpty(getAccount()); }
    public boolean isPhoneBound() { return !TextUtils.isEmpty(getBindPhone()); }
    public boolean isLoggingIn() { return loggingIn; }
    /**
     * Only raises the in-progress flag; nothing here contacts a server.
     */
    public void login() { loggingIn = true; }
    public void onLoginSuccess() { loggingIn = false; }
    /**
     * Sets the guest type and the in-progress flag but leaves the token, so isGuest turns true at
     * once through the type.
     */
    public void prepareGuestLogin() { put("loginType", -1); loggingIn = true; }
    /**
     * put with null removes the token key. The profile is dropped too, but userId, account and the
     * "up" credential stay; clearAccount removes the last two.
     */
    public void switchToGuest() { put("loginType", -1); put("token", null); profile = null; }
    public void resetGuest() { switchToGuest(); }
    /**
     * Drops the in-progress flag before switching to the guest state.
     */
    public void logout() { loggingIn = false; switchToGuest(); }
    public void clearLoginState() { logout(); }
    public void clearSession() { remove("channelDate"); } // the expiry timer's end: the time setExpireTime kept has come
    /**
     * loginType is removed, so getLoginType falls back to -1 and the user reads as a guest.
     */
    public void clearAccount() { remove("account", "up", "openUid", "platform", "loginType"); }
    public void clearLoginInfo() { clearAccount(); }
    public void clearProfile() { profile = null; }
    public void clearUserInfo() { profile = null; }
    public void clearUserData() { clearAccount(); clearProfile(); }
    public void onRegisterSuccess() { put("quickRegistered", true); }
    public void markRegistered() { onRegisterSuccess(); }
    public void saveLoginAccount(String account, int platform) { put("account", account); put("platform", platform); }
    /** A phone login: the number is the account, and udpd ({"userId","password"}) gives the "up". */
    public void setPhoneLogin(String phone, String udpd) {
        // The number is saved both as the bound phone and as the account name.
        put("phone", phone);
        put("account", phone);
        // When parsing gives null, the stored "up" value is left as it was.
        JSONObject o = MeshowUtil.parseCredentialJson(udpd);
        if (o != null) put("up", MeshowUtil.encodeCredentials(o.optString("userId"), o.optString("password")));
    }
    public void savePhoneAccount(String phone, String udpd) { setPhoneLogin(phone, udpd); }
    public void setOpenPlatform(String uid, int platform) { put("openUid", uid); put("platform", platform); }
    public void setUsername(String name) { put("account", name); }
    public void saveUserState() { }
    public String getOpenToken(String appId) { return prefs.getString("openToken" + appId, null); }
    public void setLastUserId(String id) { put("lastUserId", id); }
    /**
     * The time is both stored and handed to the timer; setChannelDate writes the same key without
     * scheduling anything.
     */
    public void setExpireTime(long time) { put("channelDate", time); expiryTimer.scheduleExpiry(time); }
    /**
     * On a mismatch the running build's version code and channel are stored, so the saved pair
     * follows the installed build.
     */
    public void setVersionMatched(boolean matched) {
        put("versionMatched", matched);
        if (!matched) { put("versionCode", MeshowUtil.getVersionCode(context)); put("channel", MeshowUtil.getChannel(context)); }
    }

    // ---- profile (held in memory; the names below read and write its fields) ----
    /** A logged-in user's profile, made on first use; a guest gets a blank one that is not kept. */
    public SessionInfo getProfile() { if (profile == null && !isGuest()) profile = new SessionInfo(); return profile != null ? profile : new SessionInfo(); }
    /**
     * getSettings and getOtoInfo go through getProfile and never return null; the seven getters
     * after them return the field as it is and can be null.
     */
    public SessionInfo getSettings() { return getProfile(); }
    public SessionInfo getOtoInfo() { return getProfile(); }
    public SessionInfo getUserProfile() { return profile; }
    public SessionInfo getUserInfo() { return profile; }
    public SessionInfo getSession() { return profile; }
    public SessionInfo getCurrentSession() { return profile; }
    public SessionInfo getUserSession() { return profile; }
    public SessionInfo getLoginUser() { return profile; }
    public SessionInfo getUserCard() { return profile; }
    /** The session sign of a login, a guest's too: the one write that starts a profile. */
    public void setSign(String sign) { if (profile == null) profile = new SessionInfo(); profile.setSign(sign); }
    /**
     * Any profile reply ends the in-progress state. userId is stored only when above 0 and money
     * only when 0 or more, so a reply with userId 0 leaves the stored id unchanged. A null info
     * clears the profile but leaves the preferences untouched.
     */
    public void setUserInfo(SessionInfo info) {
        profile = info;
        loggingIn = false;
        if (info != null) {
            if (info.getUserId() > 0) setUserId(info.getUserId());
            if (info.getMoney() >= 0) setMoney(info.getMoney());
        }
    }
    public void setProfile(SessionInfo info) { setUserInfo(info); }
    public void setUserProfile(SessionInfo info) { setUserInfo(info); }
    /** A profile from a login reply, or an account name (null clears the name). */
    public void setAccount(Object account) {
        // A SessionInfo goes to setUserInfo; anything else goes to put, which removes the key for
        // null and stores toString otherwise.
        if (account instanceof SessionInfo) setUserInfo((SessionInfo) account);
        else put("account", account);
    }
    public String getNickname() { return profile == null ? null : profile.getNickname(); }
    public String getNickName() { return getNickname(); }
    public String getUserName() { return getNickname(); }
    /**
     * Profile setters go through getProfile. For a guest with no profile the change lands in a
     * SessionInfo that is not kept, so it is lost. Example: setNickname while the token is empty
     * leaves getNickname returning null.
     */
    public void setNickname(String name) { getProfile().setNickname(name); }
    public void setNickName(String name) { setNickname(name); }
    public void setName(String name) { setNickname(name); }
    /**
     * A null Boolean removes the key through put.
     */
    public void setNicknameModified(Boolean modified) { put("nicknameModified", modified); }
    public String getAvatarUrl() { return profile == null ? null : profile.getPortraitUrl(); }
    public void setAvatarUrl(String url) { getProfile().setAvatarUrl(url); }
    public void setAvatar(String url) { setAvatarUrl(url); }
    public void setPortraitUrl(String url) { setAvatarUrl(url); }
    public int getSex() { return profile == null ? 0 : profile.getSex(); }
    public int getGender() { return getSex(); }
    public void setSex(int sex) { getProfile().setSex(sex); }
    public void setGender(int sex) { setSex(sex); }
    public int getCityId() { return profile == null ? 0 : profile.getCityId(); }
    public void setCityId(int id) { getProfile().setCityId(id); }
    public String getSignature() { return profile == null ? null : profile.getSignature(); }
    public void setSignature(CharSequence s) { getProfile().setSignature(s == null ? null : s.toString()); }
    public int getFollowsCount() { return profile == null ? 0 : profile.getFollowCount(); }
    public int getFollowCount() { return getFollowsCount(); }
    public void setFollowCount(int n) { getProfile().setFollowCount(n); }
    public int getFansCount() { return profile == null ? 0 : profile.getFansCount(); }
    public boolean isFollowed(long id) { return profile != null && profile.containsId(id); }
    public boolean isFollowing(long id) { return isFollowed(id); }
    public void addFollowed(long id) { getProfile().addId(id); }
    /**
     * The toString form of the profile's id list, or null when there is no profile or no list.
     */
    public String getFollowList() { return profile == null || profile.getIdList() == null ? null : profile.getIdList().toString(); }
    public void setNextStartTime(long t) { getProfile().setNextStartTime(t); }
    /**
     * With no mysteryId stored, the default 0 matches an id of 0.
     */
    public boolean isSpecialUser(long id) { return id == getMysteryId(); }
    /**
     * Needs both a profile in memory and a stored roomId above 0.
     */
    public boolean hasRoom() { return profile != null && getRoomId() > 0; }
    public boolean isOtoPromptHidden() { return false; }

    // ---- sessions of live and call ----
    public void startLiveSession() { put("liveStartTime", System.currentTimeMillis()); }
    public void clearLiveSession() { remove("liveStartTime"); }
    public void resetDuringTimer() { remove("duringTime"); }
    public void onVideoChatStopped() { resetDuringTimer(); }
    public void confirmMobileNetwork() { put("mobileConfirmed", true); }

    // ---- bound accounts ----
    public Oauth2AccessToken getWeiboToken() { return weiboToken; }
    public Oauth2AccessToken getAccessToken() { return weiboToken; }
    public String getWeiboAccessToken() { return weiboToken == null ? null : weiboToken.getToken(); }
    /**
     * Only the uid is persisted; the token itself lives in memory and is gone after a restart. A
     * null token clears the field but leaves the stored uid.
     */
    public void setWeiboAccessToken(Oauth2AccessToken token) {
        weiboToken = token;
        if (token != null) put("weiboUid", token.getUid());
    }
    public void setQqAuthInfo(String openId, String token, long expire) { put("qqOpenId", openId); put("qqToken", token); put("qqExpire", expire); }
    public void setQqBindInfo(String name) { put("qqName", name); }
    public void clearBindPhone() { remove("phone"); }
    /**
     * Every bound-account key named here is removed, the phone included, so afterwards
     * getBindPhone returns null and isPhoneBound is false.
     */
    public void clearBoundAccounts() { remove("qqBound", "qqValid", "qqName", "qqOpenId", "weiboBound", "weiboValid", "weiboName", "weiboUid", "phone"); }

    // ---- money, prices, rewards ----
    public String[] getPriceList() { return rewardCounts; }
    public String[] bu() { return rewardCounts; }
    public String[] getRewardCounts() { return rewardCounts; }
    /**
     * Memory only; null until set, and the array is kept by reference.
     */
    public void setRewardCounts(String[] counts) { rewardCounts = counts; }
    public String[] getRewardDescriptions() { return rewardDescriptions; }
    public String[] getRewardNames() { return rewardDescriptions; }
    public String[] bv() { return rewardDescriptions; }
    public void setRewardDescriptions(String[] names) { rewardDescriptions = names; }
    /**
     * The opposite of needsConfirm, whose default is true, so direct sending stays off until
     * setShowPayConfirm(false).
     */
    public boolean canSendDirectly() { return !needsConfirm(); }

    // ---- lists ----
    public List getFavoriteList() { return favoriteList; }
    /**
     * Replaces the list object; getFavoriteList and getSignedUpMatchIds return that same object,
     * so a change made through one is seen through the other.
     */
    public void setFavoriteList(List list) { favoriteList = list; }
    public ArrayList<CountResult> getCountResults() { return countResults; }
    public List<Long> getSignedUpMatchIds() { return favoriteList; }

    /**
     * Stored as one string joined with newlines. An empty or missing value gives an empty list,
     * and each call returns a fresh ArrayList that the caller can change.
     */
    private List<String> list(String key) {
        String s = prefs.getString(key, "");
        return s.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(s.split("\n")));
    }

    /**
     * An empty list is stored as an empty string rather than removing the key; list reads that
     * back as empty.
     */
    private void putList(String key, List<String> list) { put(key, TextUtils.join("\n", list)); }

    /** The newest search first, each key once, at most 10. */
    public void addSearchHistory(String key) {
        if (TextUtils.isEmpty(key)) return;
        List<String> l = list("searchHistory");
        l.remove(key);
        // Newlines become spaces because entries are joined with newlines, and a raw one would
        // split into two entries on read. Example: history [b, a], adding a gives [a, b].
        l.add(0, key.replace('\n', ' '));
        while (l.size() > 10) l.remove(l.size() - 1);
        putList("searchHistory", l);
    }
    public List<String> getSearchHistory() { return list("searchHistory"); }
    /**
     * Out-of-range indexes are ignored, and nothing is written for them.
     */
    public void removeSearchHistory(int i) { List<String> l = list("searchHistory"); if (i >= 0 && i < l.size()) { l.remove(i); putList("searchHistory", l); } }
    /**
     * Re-adding the chosen entry moves it to the front.
     */
    public void selectSearchHistory(int i) { List<String> l = list("searchHistory"); if (i >= 0 && i < l.size()) addSearchHistory(l.get(i)); }
    public void clearSearchHistory() { remove("searchHistory"); }
    public void saveSearchFlag() { put("newSearch", false); }

    /** The rooms viewed, newest first, as comma-separated ids. */
    public void setLastRoomId(long roomId) {
        // A stored empty string splits into one empty element, which the next line removes.
        List<String> l = new ArrayList<String>(Arrays.asList(getViewedHistory().split(",")));
        // remove(Object) drops only the first match; each id appears once because every call
        // removes it before adding it.
        l.remove(""); l.remove(String.valueOf(roomId));
        // Example: stored "5,9", viewing room 9 gives "9,5"; at most 50 ids are kept, and the
        // oldest fall off the end.
        l.add(0, String.valueOf(roomId));
        while (l.size() > 50) l.remove(l.size() - 1);
        put("viewedRooms", TextUtils.join(",", l));
    }
    public String getViewedHistory() { return prefs.getString("viewedRooms", ""); }
    public String getLastSettingRoom() { return getViewedHistory(); }
    public void clearViewedRooms() { remove("viewedRooms"); }

    // ---- posters and config ----
    public AppConfig getSplashInfo() { return appConfig; }
    public AppConfig getAppConfig() { return appConfig; }
    public Poster getCheckingPoster() { return poster; }
    public Poster getCurrentPoster() { return poster; }
    public void setPoster(Poster p) { poster = p; }
    public void clearPoster() { poster = null; }

    // ---- settings and flags ----
    public void saveNotifySettings(boolean notify, boolean vibrate, boolean voice, int endH, int endM, int startH, int startM, boolean actorNotify) {
        // The window's hour and minute keys are shared with saveNotifyTime and the getters below;
        // saveNotifyTime writes the same window plus the on switch "notifyTime".
        put("notify", notify); put("vibrate", vibrate); put("voice", voice); put("actorNotify", actorNotify);
        put("notifyEndH", endH); put("notifyEndM", endM); put("notifyStartH", startH); put("notifyStartM", startM);
    }
    public void saveNotifyTime(boolean on, int endH, int endM, int startH, int startM) {
        put("notifyTime", on); put("notifyEndH", endH); put("notifyEndM", endM); put("notifyStartH", startH); put("notifyStartM", startM);
    }
    /**
     * Only sets the lock; the area value itself is written by setArea.
     */
    public void saveAreaSetting() { put("areaLocked", true); }
    /**
     * First launch means welcomeVersion was never written; saveWelcomeVersion stores 3, after
     * which this returns false.
     */
    public boolean isFirstLaunch() { return prefs.getInt("welcomeVersion", 0) == 0; }
    public void saveWelcomeVersion() { put("welcomeVersion", 3); }
    public boolean isSettingEnabled() { return prefs.getBoolean("settingEnabled", true); }
    public void setSettingEnabled(boolean b) { put("settingEnabled", b); }
    public void setAmVmButtons(boolean am, boolean vm) { put("amButton", am); put("vmButton", vm); }
    public void setApplyStatus(int status) { put("applyStatus", status); }
    public void setMysType(boolean mystery) { put("stealth", mystery); }
    public boolean useAlternateMeTitle() { return isStealth(); }
    public void refreshLoginInfo() { }
    public void onEnterMain() { }

    /**
     * Flags default to false, so each tip counts as not shown until markShown writes true; nothing
     * here resets one.
     */
    private boolean shown(String key) { return prefs.getBoolean(key, false); }
    private void markShown(String key) { put(key, true); }
    public boolean isVoiceTipShown() { return shown("voiceTip"); }
    public void setVoiceTipShown() { markShown("voiceTip"); }
    public boolean shouldShowStealthTip() { return !shown("stealthTip"); }
    public void markStealthTipShown() { markShown("stealthTip"); }
    public boolean shouldShowNotice() { return !shown("notice"); }
    public void markNoticeShown() { markShown("notice"); }
    public boolean needsOpenShowNotice() { return !shown("openShowNotice"); }
    public void setOpenShowNoticeShown() { markShown("openShowNotice"); }
    public boolean isFirstGuideShown() { return shown("firstGuide"); }
    public boolean isSecondGuideShown() { return shown("secondGuide"); }
    /**
     * Two-step guide: the first call marks the first step and any later call marks the second.
     * Example: neither shown gives firstGuide; the next call gives secondGuide.
     */
    public void setStepGuideShown() { markShown(isFirstGuideShown() ? "secondGuide" : "firstGuide"); }
    public boolean isShareTipGuideShown() { return shown("shareTipGuide"); }
    public void setShareTipGuideShown() { markShown("shareTipGuide"); }
    public void setRoomInGuideShown() { markShown("roomInGuide"); }
    public void setAwardGuideShown() { markShown("awardGuide"); }
    public boolean isOnLiveGuideShown() { return shown("onLiveGuide"); }
    public boolean isShortcutCreated() { return shown("shortcut"); }
    public void setShortcutCreated() { markShown("shortcut"); }
    public void showBadgeDetail() { markShown("badgeDetail"); }
    public void showBadgeList() { markShown("badgeList"); }

    // ---- plain values ----
    public long getUserId() { return prefs.getLong("userId", 0); }
    /**
     * These names read the same userId key with default 0 as getUserId, so guest and logged-in
     * users share one stored id.
     */
    public long getCurrentUserId() { return prefs.getLong("userId", 0); }
    public long getAccountId() { return prefs.getLong("userId", 0); }
    public long getOwnerId() { return prefs.getLong("userId", 0); }
    public long getGuestUserId() { return prefs.getLong("userId", 0); }
    public long getGuestId() { return prefs.getLong("userId", 0); }
    public long ab() { return prefs.getLong("userId", 0); }
    /**
     * Stored as a long; a result of 0 from the getters means no id was stored.
     */
    public void setUserId(long v) { put("userId", v); }
    /**
     * A missing key gives null, which isGuest treats as guest, as it does an empty token.
     */
    public String getToken() { return prefs.getString("token", null); }
    public String getSessionToken() { return prefs.getString("token", null); }
    public String getUserToken() { return prefs.getString("token", null); }
    public String getLoginToken() { return prefs.getString("token", null); }
    public void setToken(String v) { put("token", v); }
    public void setSessionToken(String v) { put("token", v); }
    /**
     * These six getters read the one "up" value that setPhoneLogin, setCredentials and setPassword
     * write and clearAccount removes.
     */
    public String getUp() { return prefs.getString("up", null); }
    public String getSafeLoginToken() { return prefs.getString("up", null); }
    public String getLoginUserId() { return prefs.getString("up", null); }
    public String getLastLoginPassword() { return prefs.getString("up", null); }
    public String getThirdToken() { return prefs.getString("up", null); }
    public String getOpenPlatformToken() { return prefs.getString("up", null); }
    public void setCredentials(String v) { put("up", v); }
    public void setPassword(String v) { put("up", v); }
    public String getAccount() { return prefs.getString("account", null); }
    public String getAccountName() { return prefs.getString("account", null); }
    public String getLastLoginAccount() { return prefs.getString("account", null); }
    public String getGuestAccount() { return prefs.getString("account", null); }
    /**
     * Default -1 is the guest type, so a missing or removed key reads as guest.
     */
    public int getLoginType() { return prefs.getInt("loginType", -1); }
    public int getLastLoginType() { return prefs.getInt("loginType", -1); }
    public void setLoginType(int v) { put("loginType", v); }
    public void setLoginMode(int v) { put("loginType", v); }
    /**
     * -1 when no platform was saved.
     */
    public int getPlatform() { return prefs.getInt("platform", -1); }
    public int getOpenPlatformType() { return prefs.getInt("platform", -1); }
    public String getThirdId() { return prefs.getString("openUid", null); }
    public String getOpenPlatformUid() { return prefs.getString("openUid", null); }
    /**
     * Default 0; setUserInfo also writes this key from a profile whose money is 0 or more.
     */
    public long getMoney() { return prefs.getLong("money", 0); }
    public long getBalance() { return prefs.getLong("money", 0); }
    public long aa() { return prefs.getLong("money", 0); }
    public void setMoney(long v) { put("money", v); }
    public void setShowMoney(long v) { put("money", v); }
    public int getCouponCount() { return prefs.getInt("couponCount", 0); }
    public int getRechargeCouponCount() { return prefs.getInt("couponCount", 0); }
    public void setCouponCount(int v) { put("couponCount", v); }
    public void setRechargeCouponCount(int v) { put("couponCount", v); }
    public String getBindPhone() { return prefs.getString("phone", null); }
    public String getPhoneNumber() { return prefs.getString("phone", null); }
    public void setPhoneNum(String v) { put("phone", v); }
    public String getApplyPhone() { return prefs.getString("applyPhone", null); }
    public void setApplyPhone(String v) { put("applyPhone", v); }
    public int getArea() { return prefs.getInt("area", 0); }
    public int getAreaId() { return prefs.getInt("area", 0); }
    public void setArea(int v) { put("area", v); }
    public void setAreaId(int v) { put("area", v); }
    public String getAreaName() { return prefs.getString("areaName", null); }
    public void setAreaName(String v) { put("areaName", v); }
    public boolean isAreaLocked() { return prefs.getBoolean("areaLocked", false); }
    public long getMysteryId() { return prefs.getLong("mysteryId", 0); }
    public void setMysteryUserId(long v) { put("mysteryId", v); }
    public void setMysteryNickname(String v) { put("mysteryNickname", v); }
    public String getRoomPoster() { return prefs.getString("roomPoster", null); }
    public String getLoginPoster() { return prefs.getString("roomPoster", null); }
    public long getRoomId() { return prefs.getLong("roomId", 0); }
    public void setRoomId(long v) { put("roomId", v); }
    public void setRoomLocked(boolean v) { put("roomLocked", v); }
    /**
     * Two keys serve the quality settings: wifiLiveQuality is read by getVideoMode,
     * getLandscapeMode, getWifiLiveQuality and getNormalNetworkMode, and mobileLiveQuality by
     * getMobileVideoMode, getScreenMode, getMobileLiveQuality and getLowNetworkMode; each key has
     * two setters.
     */
    public int getVideoMode() { return prefs.getInt("wifiLiveQuality", 0); }
    public int getLandscapeMode() { return prefs.getInt("wifiLiveQuality", 0); }
    public void setVideoMode(int v) { put("wifiLiveQuality", v); }
    public int getMobileVideoMode() { return prefs.getInt("mobileLiveQuality", 0); }
    public int getScreenMode() { return prefs.getInt("mobileLiveQuality", 0); }
    public void setMobileVideoMode(int v) { put("mobileLiveQuality", v); }
    public int getWifiLiveQuality() { return prefs.getInt("wifiLiveQuality", 0); }
    public int getNormalNetworkMode() { return prefs.getInt("wifiLiveQuality", 0); }
    public int getHdLiveMode() { return prefs.getInt("hdLiveMode", 0); }
    public void setWifiLiveQuality(int v) { put("wifiLiveQuality", v); }
    public int getMobileLiveQuality() { return prefs.getInt("mobileLiveQuality", 0); }
    public int getLowNetworkMode() { return prefs.getInt("mobileLiveQuality", 0); }
    public void setMobileLiveQuality(int v) { put("mobileLiveQuality", v); }
    public long getLiveStartTime() { return getProfile().getLiveStartTime(); } // the arranged start, beside the profile's live end
    public int getSpeechTime() { return prefs.getInt("speechTime", 0); }
    public void setSpeechTime(int v) { put("speechTime", v); }
    public int getLanguage() { return prefs.getInt("language", 0); }
    public void setLanguage(int v) { put("language", v); }
    /**
     * The same key that setExpireTime writes, but written here without scheduling the timer.
     */
    public long getChannelDate() { return prefs.getLong("channelDate", 0); }
    public void setChannelDate(long v) { put("channelDate", v); }
    public String getChannelName() { return prefs.getString("channelName", null); }
    public void setChannelName(String v) { put("channelName", v); }
    /**
     * Room name and theme share the channelName key, so setRoomTheme also changes what
     * getChannelName and getRoomName return.
     */
    public String getRoomName() { return prefs.getString("channelName", null); }
    public String getRoomDesc() { return prefs.getString("roomDesc", null); }
    public String getRoomSuffix() { return prefs.getString("roomSuffix", null); }
    public int getRoomType() { return prefs.getInt("roomType", 0); }
    public int getRoomSource() { return prefs.getInt("roomSource", 0); }
    public int getRoomState() { return prefs.getInt("roomState", 0); }
    public String getRoomPassCode() { return prefs.getString("roomPassCode", null); }
    public void setRoomTheme(String v) { put("channelName", v); }
    public int getLiveRoomType() { return prefs.getInt("liveRoomType", 0); }
    public void setLiveRoomType(int v) { put("liveRoomType", v); }
    public void setLiveMode(int v) { put("liveMode", v); }
    public void setPendingLive(boolean v) { put("pendingLive", v); }
    public void setDuringTime(long v) { put("duringTime", v); }
    public void setOne2OnePrice(int v) { put("one2OnePrice", v); }
    public boolean isOne2OneOnline() { return prefs.getBoolean("one2OneOnline", false); }
    public void setOne2OneOnline(boolean v) { put("one2OneOnline", v); }
    public boolean isOne2OneEnabled() { return isOne2OneOnline(); }
    /**
     * Reads its own key with default true, apart from isOne2OneEnabled, which reads the online
     * flag.
     */
    public boolean isOtoEnabled() { return prefs.getBoolean("one2OneEnabled", true); }
    /**
     * Answers with the pay-confirm flag, as needsCallConfirm does below.
     */
    public boolean isOtoApplyAllowed() { return needsConfirm(); }
    public boolean isCallConfirmEnabled() { return prefs.getBoolean("callConfirm", true); }
    public boolean needsCallConfirm() { return needsConfirm(); }
    public boolean isMobileNetworkConfirmed() { return prefs.getBoolean("mobileConfirmed", false); }
    /**
     * Gift animation, screen fly and emotes default to on; the first, second and third
     * room-animation setters write them in that order.
     */
    public boolean isGiftAnimEnabled() { return prefs.getBoolean("giftAnim", true); }
    public boolean isGiftEffectEnabled() { return prefs.getBoolean("giftAnim", true); }
    public void setFirstRoomAnimationEnabled(boolean v) { put("giftAnim", v); }
    public boolean isScreenFlyEnabled() { return prefs.getBoolean("screenFly", true); }
    public void setSecondRoomAnimationEnabled(boolean v) { put("screenFly", v); }
    public boolean isEmoEnabled() { return prefs.getBoolean("emo", true); }
    public boolean isDynamicEmoEnabled() { return prefs.getBoolean("emo", true); }
    public void setThirdRoomAnimationEnabled(boolean v) { put("emo", v); }
    public boolean isGiftWinNoticeEnabled() { return prefs.getBoolean("giftWinNotice", true); }
    public boolean isHdTipEnabled() { return prefs.getBoolean("hdTip", true); }
    public boolean isHintEnabled() { return prefs.getBoolean("hint", true); }
    public String getHintText() { return prefs.getString("hintText", null); }
    public boolean isBannerDisabled() { return prefs.getBoolean("bannerDisabled", false); }
    public boolean isActorLayoutHidden() { return prefs.getBoolean("actorLayoutHidden", false); }
    public boolean isStealth() { return prefs.getBoolean("stealth", false); }
    public boolean isStealthOn() { return prefs.getBoolean("stealth", false); }
    public int getUserType() { return prefs.getInt("userType", 0); }
    public int getPrivilegeId() { return prefs.getInt("privilegeId", 0); }
    public void setVip(boolean v) { put("vip", v); }
    public void setVipAmount(long v) { put("vipAmount", v); }
    public int getVipDays() { return prefs.getInt("vipDays", 0); }
    public void setVipDays(int v) { put("vipDays", v); }
    public String getSchool() { return profile == null ? null : profile.getSchool(); }
    public void setSchool(String v) { getProfile().setSchool(v); }
    public long getDownloadId() { return prefs.getLong("downloadId", 0); }
    public void setDownloadId(long v) { put("downloadId", v); }
    public String getIpSource() { return prefs.getString("ipSource", null); }
    public void setIpSource(String v) { put("ipSource", v); }
    public void setIpVersion(int v) { put("ipVersion", v); }
    public boolean isDeviceInfoSent() { return prefs.getBoolean("deviceInfoSent", false); }
    public void setDeviceInfoSent(boolean v) { put("deviceInfoSent", v); }
    public String getClientId() { return prefs.getString("clientId", null); }
    public void setClientId(String v) { put("clientId", v); }
    public String getBoundClientKey() { return prefs.getString("boundClientKey", null); }
    public boolean isPushRegisterDisabled() { return prefs.getBoolean("pushRegisterDisabled", false); }
    public boolean isPushEnabled() { return prefs.getBoolean("push", true); }
    public boolean isChatNotifyEnabled() { return prefs.getBoolean("push", true); }
    public void setPushEnabled(boolean v) { put("push", v); }
    public boolean isNotifyEnabled() { return prefs.getBoolean("notify", true); }
    public boolean isVibrateEnabled() { return prefs.getBoolean("vibrate", true); }
    public boolean isVoiceEnabled() { return prefs.getBoolean("voice", true); }
    public boolean isSoundEnabled() { return prefs.getBoolean("voice", true); }
    public boolean isActorNotifyEnabled() { return prefs.getBoolean("actorNotify", true); }
    public boolean isWhisperActorNotify() { return prefs.getBoolean("whisperActor", true); }
    public void setWhisperActorNotify(boolean v) { put("whisperActor", v); }
    public boolean isWhisperUserNotify() { return prefs.getBoolean("whisperUser", true); }
    public void setWhisperUserNotify(boolean v) { put("whisperUser", v); }
    /**
     * The quiet window defaults to 23:00 through 8:00 and is off until notifyTime is written true.
     */
    public boolean isNotifyTimeEnabled() { return prefs.getBoolean("notifyTime", false); }
    public boolean isNoDisturbEnabled() { return prefs.getBoolean("notifyTime", false); }
    public int getNotifyStartHour() { return prefs.getInt("notifyStartH", 23); }
    public int getNoDisturbStartHour() { return prefs.getInt("notifyStartH", 23); }
    public int getNotifyStartMinute() { return prefs.getInt("notifyStartM", 0); }
    public int getNoDisturbStartMinute() { return prefs.getInt("notifyStartM", 0); }
    public int getNotifyEndHour() { return prefs.getInt("notifyEndH", 8); }
    public int getNoDisturbEndHour() { return prefs.getInt("notifyEndH", 8); }
    public int getNotifyEndMinute() { return prefs.getInt("notifyEndM", 0); }
    public int getNoDisturbEndMinute() { return prefs.getInt("notifyEndM", 0); }
    /**
     * The three setters below have the same effect on this key.
     */
    public boolean hasNewVersion() { return prefs.getBoolean("newVersion", false); }
    public void setHasNewVersion(boolean v) { put("newVersion", v); }
    public void setNewVersionFlag(boolean v) { put("newVersion", v); }
    public void setUpdateAvailable(boolean v) { put("newVersion", v); }
    public String getNewVersionName() { return prefs.getString("newVersionName", null); }
    public void setNewVersionName(String v) { put("newVersionName", v); }
    public void setCheckingVersion(boolean v) { put("checkingVersion", v); }
    public void setUpdateDownloadState(int v) { put("updateDownloadState", v); }
    public boolean shouldCheckUpdate() { return prefs.getBoolean("checkUpdate", true); }
    public int getWelcomeVersion() { return prefs.getInt("welcomeVersion", 0); }
    public int getVersionCode() { return prefs.getInt("versionCode", 0); }
    public String getChannel() { return prefs.getString("channel", null); }
    public String getChannelId() { return prefs.getString("channel", null); }
    public boolean isForceLogin() { return prefs.getBoolean("forceLogin", false); }
    /**
     * Defaults to true, so a user counts as having a password until setHasPassword(false) or
     * setPasswordSaved(false).
     */
    public boolean hasPassWord() { return prefs.getBoolean("hasPassword", true); }
    public boolean hasSetPassword() { return prefs.getBoolean("hasPassword", true); }
    public boolean isPasswordSet() { return prefs.getBoolean("hasPassword", true); }
    public void setHasPassword(boolean v) { put("hasPassword", v); }
    public void setPasswordSaved(boolean v) { put("hasPassword", v); }
    public boolean isPasswordRequired() { return prefs.getBoolean("defaultPassword", false); }
    public void setDefaultPassword(boolean v) { put("defaultPassword", v); }
    public boolean isNeedSetPassword() { return prefs.getBoolean("needSetPassword", false); }
    public boolean shouldPromptPassword() { return prefs.getBoolean("needSetPassword", false); }
    public void setNeedSetPassword(boolean v) { put("needSetPassword", v); }
    public void setPasswordPending(boolean v) { put("needSetPassword", v); }
    public int getPasswordStatus() { return prefs.getInt("passwordStatus", 0); }
    public boolean isQuickRegistered() { return prefs.getBoolean("quickRegistered", false); }
    public void setNewUser(boolean v) { put("newUser", v); }
    public void setAutoLogin(boolean v) { put("autoLogin", v); }
    public void setAutoLoginUserId(String v) { put("autoLoginUserId", v); }
    public void setLoginMessage(String v) { put("loginMessage", v); }
    public void setLoginState(int v) { put("loginState", v); }
    public void setProfileSynced(boolean v) { put("profileSynced", v); }
    /**
     * Bound flags default to false; setFirstAccountBound and setSecondAccountBound write the same
     * keys as setQqBound and setWeiboBound.
     */
    public boolean isQqBound() { return prefs.getBoolean("qqBound", false); }
    public void setQqBound(boolean v) { put("qqBound", v); }
    public boolean isQqAccountValid() { return prefs.getBoolean("qqValid", false); }
    public void setQqAccountValid(boolean v) { put("qqValid", v); }
    public String getQqName() { return prefs.getString("qqName", null); }
    public String getQqOpenId() { return prefs.getString("qqOpenId", null); }
    public String getQqUuid() { return prefs.getString("qqOpenId", null); }
    public boolean isWeiboBound() { return prefs.getBoolean("weiboBound", false); }
    public void setWeiboBound(boolean v) { put("weiboBound", v); }
    public boolean isWeiboAccountValid() { return prefs.getBoolean("weiboValid", false); }
    public void setWeiboAccountValid(boolean v) { put("weiboValid", v); }
    public String getWeiboName() { return prefs.getString("weiboName", null); }
    public String getBlogUid() { return prefs.getString("weiboUid", null); }
    public String getWeiboUid() { return prefs.getString("weiboUid", null); }
    public String getWeiboUuid() { return prefs.getString("weiboUid", null); }
    public void setFirstAccountBound(boolean v) { put("qqBound", v); }
    public void setSecondAccountBound(boolean v) { put("weiboBound", v); }
    public void setFirstAccountName(String v) { put("qqName", v); }
    public void setSecondAccountName(String v) { put("weiboName", v); }
    public int getBindMarketShowCount() { return prefs.getInt("bindMarketShowCount", 0); }
    public void setBindMarketShowCount(int v) { put("bindMarketShowCount", v); }
    public boolean hasAliPayAccount() { return prefs.getBoolean("alipayAccount", false); }
    public void setAliPayAccountExist(boolean v) { put("alipayAccount", v); }
    public void setAlipayAccountExist(boolean v) { put("alipayAccount", v); }
    public boolean isDefaultAlipay() { return prefs.getBoolean("defaultAlipay", false); }
    /**
     * Pay confirmation defaults to on.
     */
    public boolean needsConfirm() { return prefs.getBoolean("showPayConfirm", true); }
    public void setShowPayConfirm(boolean v) { put("showPayConfirm", v); }
    public String getGameAppId() { return prefs.getString("gameAppId", null); }
    public void setGameAppId(String v) { put("gameAppId", v); }
    public String getGameOrderId() { return prefs.getString("gameOrderId", null); }
    public void setGameOrderId(String v) { put("gameOrderId", v); }
    public int getGameAmount() { return prefs.getInt("gameAmount", 0); }
    public void setGameAmount(int v) { put("gameAmount", v); }
    public String getGameInfo() { return prefs.getString("gameInfo", null); }
    public void setGameInfo(String v) { put("gameInfo", v); }
    /**
     * The reward price defaults to 1, not 0, so a read before any write gives 1.
     */
    public int getRewardPrice() { return prefs.getInt("rewardPrice", 1); }
    public int getPriceRate() { return prefs.getInt("rewardPrice", 1); }
    public int bw() { return prefs.getInt("rewardPrice", 1); }
    public void setRewardCost(int v) { put("rewardPrice", v); }
    public int getWorksCount() { return profile == null ? 0 : profile.getOrder(); }
    public void setWorksCount(int v) { getProfile().setOpusCount(v); }
    public void setDynamicChanged(boolean v) { put("dynamicChanged", v); }
    public int getDynamicListType() { return prefs.getInt("dynamicListType", 0); }
    public boolean isHistoryReloadNeeded() { return prefs.getBoolean("historyReload", true); }
    public void setHistoryReloadNeeded(boolean v) { put("historyReload", v); }
    public long getNewestSearchId() { return prefs.getLong("newestSearchId", 0); }
    public void setNewestSearchId(long v) { put("newestSearchId", v); }
    public boolean hasNewSearch() { return prefs.getBoolean("newSearch", false); }
    public int getSearchTipCount() { return prefs.getInt("searchTipCount", 0); }
    public long getLatestMessageId() { return prefs.getLong("latestMessageId", 0); }
    public void setLatestMessageId(long v) { put("latestMessageId", v); }
    public long getLastMessageTime() { return prefs.getLong("lastMessageTime", 0); }
    public int getNewsCount() { return prefs.getInt("newsCount", 0); }
    public boolean isSignedUp() { return prefs.getBoolean("signedUp", false); }
    public void setNeedRefresh(boolean v) { put("needRefresh", v); }
    public long getCount() { return prefs.getLong("count", 0); }
    public void setCount(long v) { put("count", v); }
    public int getSampleRate() { return prefs.getInt("sampleRate", 0); }
    /**
     * 15000 is returned when the key is missing.
     */
    public int getTimeout() { return prefs.getInt("timeout", 15000); }
    public int getInputStatus() { return prefs.getInt("inputStatus", 0); }
    public void setApplyLiveFinished(boolean v) { put("applyLiveFinished", v); }
    public void setApplyLiveEnabled(boolean v) { put("applyLiveEnabled", v); }
    public String getApplyRealName() { return prefs.getString("applyRealName", null); }
    public void setApplyRealName(String v) { put("applyRealName", v); }
    public String getApplyIdNumber() { return prefs.getString("applyIdNumber", null); }
    public void setApplyIdNumber(String v) { put("applyIdNumber", v); }
    public void setIdentityPicPath(String v) { put("identityPicPath", v); }
    public void setIdentityInfo(String v) { put("identityInfo", v); }
    public void setNicknameModifiedKey(String v) { put("nicknameModifiedKey", v); }
    public void setLoggedIn(boolean v) { put("loggedIn", v); }
    /**
     * Both names follow the one2OneOnline flag.
     */
    public boolean needsOnlineSync() { return isOne2OneOnline(); }
    public void setOnline(boolean v) { setOne2OneOnline(v); }
    public boolean isOfflineMode() { return prefs.getBoolean("offlineMode", false); }
    public void setAppLaunched(boolean v) { put("appLaunched", v); }
}
