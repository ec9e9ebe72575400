/*
 * Runs the app's tabbed main screen and acts as a central handler for bus messages. onCreate reads
 * the launch extras, builds the tabs through TabManager, routes any push payload to another
 * screen, starts background requests and registers with MessageBus. onNewIntent repeats the extra
 * parsing and routing for later launches. Replies then arrive in onMsg, which switches on message
 * type and result code to update badges, tab titles, stored user state and dialogs, and hands some
 * work to two Handler subclasses. The password dialog, the login-failed flag and the push payload
 * are shared by these paths, and onDestroy undoes what onCreate registered.
 */
package com.galmeto.meshow.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.account.LoginLogDatabase;
import com.galmeto.meshow.call.model.CallApplicantMessage;
import com.galmeto.meshow.chat.activity.MessageActivity;
import com.galmeto.meshow.chat.manager.ChatManager;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.parser.VersionCheckParser;
import com.galmeto.meshow.transfer.DownloadTask;
import com.galmeto.meshow.transfer.UploadTask;
import com.galmeto.meshow.main.more.SettingActivity;
import com.galmeto.meshow.model.IdNamePair;
import com.galmeto.meshow.model.OrderInfo;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.model.RoomDetail;
import com.galmeto.meshow.model.VideoUploadTask;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.tab.NavigationTabBar;
import com.galmeto.meshow.tab.TabManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.AppStatusBroadcastReceiver;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.TagHolder;
import com.galmeto.meshow.widget.ImageLoaderManager;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.meshow.widget.PublishDialog;
import com.galmeto.meshow.works.WorksManager;
import com.galmeto.talk.R;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Listens for bus messages through onMsg; the key returned when it registers in onCreate is kept
 * in mCallbackKey and used to unregister in onDestroy.
 */
public class MainActivity extends FragmentActivity implements MessageListener {
    private final static String TAG = "MainActivity";
    private static final String KEY_PIC_URL = "url";
    /**
     * Static flag, set true in onCreate and false in onDestroy, so other classes can read it
     * without an instance.
     */
    public static boolean isLaunched = false;
    /**
     * Both keys name boolean intent extras that onCreate reads; each defaults to false when
     * absent.
     */
    public static final String LOGIN_FAILED = "com.galmeto.meshow.main.MainActivity.LoginFailed";
    public static final String LOGIN_NUMBER_NAME = "loginNumberName";
    /**
     * Time in ms of the last back press that showed the quit toast. It starts at 0, so the first
     * press always shows the toast.
     */
    private long touchTime;
    /**
     * Non-null while a password dialog exists. showPassWordPop refuses to build a second one until
     * a successful 40000012 reply or onDestroy clears it.
     */
    PasswordSetDialog mPassWordSetPop = null;
    TagHolder mWindow = null;
    /**
     * What codes for handler: MSG_SHOW_SET_PASSWORD_DLG is posted from onResume and
     * MSG_APPLY_OPEN_LIVE from the upload reply in onMsg.
     */
    private final int MSG_SHOW_CONTINUOUS_LOGIN_DLG = 1;
    private final int MSG_SHOW_SET_PASSWORD_DLG = 2;
    private final int SHOW_GUIDE = 3;
    private final int MSG_APPLY_OPEN_LIVE = 4;
    /**
     * Compared with the current user id, and passed (cast to int) to the reward state request
     * after a 40000013 reply.
     */
    private long referrerId = 0;
    private String mCallbackKey;
    /**
     * Tab name from the "Fragment" extra. A new intent uses it to select a tab, and getTypes
     * returns it.
     */
    private String msFragment;
    /**
     * Push payload from the "mesObject" extra, or null. Its fields carry the routing data: room
     * name as the target type, view count as a room id, capacity as room mode, like count as a
     * message room id and notice as a URL.
     */
    private RoomDetail notifyInfo;
    private AppStatusBroadcastReceiver mAppStatusBroadcastReceiver;
    /**
     * Cleared by any successful login reply in onMsg; while it is true, showPassWordPop does
     * nothing.
     */
    private boolean mbLoginFailed;
    /**
     * Set from the intent and handled once in onResume, which resets it.
     */
    private boolean mbLoginNumberName = false;
    private RelativeLayout rootViewLayout;
    /**
     * Forwarded unchanged to ChatRoom as the "networkTip" extra; it defaults to false.
     */
    private boolean networkTip;

    private PublishDialog publishDialog;
    private int miMoney;
    /**
     * Order matters here: the intent extras are read before the layout is set, the tabs exist
     * before any badge call, and gotoActivity runs only after getExtraData has filled notifyInfo.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered under the class name; onDestroy removes it under the same key.
        ImageLoaderManager.getInstance().addUrl(MainActivity.class.getName(), this);
        if (UserManager.getInstance().isPushEnabled())
            PushManager.getInstance().initialize(this.getApplicationContext());
        isLaunched = true;
        // Read before super.onCreate; getExtraData below overwrites it from the same extra.
        msFragment = getIntent().getStringExtra("Fragment");
        super.onCreate(savedInstanceState);
        publishDialog = new PublishDialog(MainActivity.this);
        // The returned key is the only handle for unregistering, so it must be kept until
        // onDestroy.
        mCallbackKey = MessageBus.getInstance().addListener(this);
        mbLoginFailed = getIntent().getBooleanExtra(LOGIN_FAILED, false);
        mbLoginNumberName = getIntent().getBooleanExtra(LOGIN_NUMBER_NAME, false);

        DisplayMetrics whm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(whm);

        // Must run before gotoActivity, which acts on the notifyInfo set here.
        getExtraData(getIntent());
        setContentView(R.layout.kk_main2);

        rootViewLayout = (RelativeLayout) this.findViewById(R.id.main_activity_root_view);

        // TabManager is initialized with this activity's tab host and bar; the later setTabBadge,
        // updateMeBadge and selectTab calls all depend on it.
        TabManager.getInstance().init(this,
                (FragmentTabHost) this.findViewById(android.R.id.tabhost),
                (NavigationTabBar) this.findViewById(R.id.tablayout));
        TabManager.getInstance().setOnTabChangeListener(new TabChangeLogListener(this));
        LogUtil.logDebug(TAG,"==123 deviceid = " + MeshowUtil.getDeviceUniqueId());
        gotoActivity();

        getAliPayAccount();
        // The reward options (10006016) that the dynamic screens offer; the answer is kept in UserManager.
        HttpManager.getInstance().requestRewardOptions();
        // The news badge starts from the count already stored in UserManager; later replies in
        // onMsg update the tabs from then on.
        TabManager.getInstance().setTabBadge("news", UserManager.getInstance().getNewsCount());
        TabManager.getInstance().updateMeBadge();

        mAppStatusBroadcastReceiver = new AppStatusBroadcastReceiver(this);

        // Paired with the stopService call in onDestroy. setPackage limits the implicit action to
        // that one package.
        startService(new Intent("com.galmeto.talk.util.KKtalkAppStatusService").
                setPackage("com.galmeto.talk"));

        // OTO extras are handled only at creation; onNewIntent does not call this method.
        oprOTOApply(getIntent());
    }

    /**
     * Acts only for a non-visitor whose OTO status is nonzero. An "actorOff" action switches to
     * the me tab. A positive appid extra adds an applicant built from the other extras, which
     * default to empty strings and 0. A "showDialog" action opens the apply dialog with the
     * inverse of isOtoPromptHidden. The apply list is then requested whether or not the intent had
     * extras.
     */
    private void oprOTOApply(Intent intent) {
        if (!UserManager.getInstance().isVisitor()
                && UserManager.getInstance().getOtoInfo().getStatus() != 0) {
            if (intent != null) {
                if (null != intent.getExtras()) {
                    String action = intent.getExtras().getString("kktalk.notify.oto.action", null);
                    if (null != action && action.equals("actorOff")) {
                        TabManager.getInstance().selectTab("me");
                    }

                    int appId = intent.getExtras().getInt("kktalk.notify.oto.appid", 0);
                    // An appid of 0 or less, including a missing extra, adds no applicant.
                    if (appId > 0) {
                        CallApplicantMessage applicantMessage = new CallApplicantMessage();
                        applicantMessage.setApplyId(appId);
                        applicantMessage.setPortrait(intent.getExtras().getString("kktalk.notify.oto.portrait", ""));
                        applicantMessage.setNickname(intent.getExtras().getString("kktalk.notify.oto.nickname", ""));
                        applicantMessage.setActorId(intent.getExtras().getLong("kktalk.notify.oto.actorId", 0));

                        ChatManager.getInstance().getOtoManager().addApplicant(applicantMessage);
                    }

                    if (null != action && action.equals("showDialog")) {
                        ChatManager.getInstance().getOtoManager().showApplyDialog(!MeshowUtil.isOtoPromptHidden(this));
                    }
                }
            }

            ChatManager.getInstance().getOtoManager();
            HttpManager.getInstance().requestOtoApplyList(UserManager.getInstance().getUserId());
        }
    }

    /**
     * Each call starts a new AlipayAccountCheckThread, so the check stays off the UI thread.
     */
    private void getAliPayAccount() {
        new AlipayAccountCheckThread(MainActivity.this).start();
    }

    /**
     * Routes a push payload by the type string kept in its room name. Null or empty types and
     * unknown types do nothing. "activity", "playing", "new", "star" and "peer" must match case
     * exactly, while "bindBack" and "privmsg" ignore case.
     */
    private void gotoActivity(){
        if (null != notifyInfo) {
            String type = notifyInfo.getRoomName();
            LogUtil.logVerbose(TAG, "gotoActivity , msType: " + type);
            if (TextUtils.isEmpty(type)) {
            } else if (type.equals("activity")) {
                // The payload's notice is passed as the page URL, and the title comes from a local
                // string.
                Intent activityIntent = new Intent(MainActivity.this,
                        ActionWebview.class);
                activityIntent.putExtra(
                        "com.galmeto.meshow.main.liveroom.ActionWebview.url",
                        notifyInfo.getNotice());
                activityIntent.putExtra(
                        "com.galmeto.meshow.main.liveroom.ActionWebview.title",
                        getString(R.string.activity_notify));

                MainActivity.this.startActivity(activityIntent);
            } else if (type.equals("playing") || type.equals("new") || type.equals("star") || type.equals("peer")) {
                goToChatRoom();
            }else if (type.equalsIgnoreCase("bindBack"))
                startActivity(new Intent(this, SettingActivity.class));
            else if (type.equalsIgnoreCase("privmsg")){
                Intent intent = new Intent(this,MessageActivity.class);
                // The message room id travels in the payload's like count.
                intent.putExtra("roomId",notifyInfo.getLikeCount());
                startActivity(intent);
            }
        }
    }

    /**
     * Requires two presses within 2000 ms to leave. For example, a press at t shows the toast and
     * records t, a press at t+1500 falls through to super, and a press at t+2500 shows the toast
     * again and records t+2500.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - touchTime >= 2000) {
            MeshowUtil.showToast(this, this.getString(R.string.quit_again_toast));
            touchTime = currentTime;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a dialog that cannot be cancelled; its message is HTML parsed from a string resource,
     * and only the positive button closes it.
     */
    private void loginNumberNameDialog() {
        MessageDialogBuilder builder = new MessageDialogBuilder(this);
        String title = getString(R.string.kk_account_update_content);
        builder.setTitleRes(R.string.kk_account_update_title);
        builder.setMessage(Html.fromHtml(title));
        builder.setMessageColor(this.getResources().getColor(R.color.kk_standard_green));
        builder.setPositiveButtonRes(R.string.kk_s_i_know, new DialogDismissClickListener(this));
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 退出登录时，清理资源
     */
    private void clearSettingDataLogOut() {
        // The cleanup runs on a new thread, so the UI thread is not blocked; each call starts a
        // separate thread.
        Thread thread = new Thread(new LogoutCleanupTask(MainActivity.this));
        thread.start();
    }

    /**
     * Opens ChatRoom with the room id from the payload's view count and the mode from its
     * capacity. AppPaths.lastErrorTime decides whether the launch reorders an existing instance or
     * starts a plain one.
     */
    private void goToChatRoom() {
        if (null != notifyInfo) {
            long roomId = notifyInfo.getViewCount();
            // A missing id, 0 or negative, is only logged and nothing starts.
            if (roomId <= 0) {
                LogUtil.logError(TAG, "push message has an error no roomid");
            } else {
                if (AppPaths.lastErrorTime == 0) {
                    Intent intent = new Intent(this, ChatRoom.class);
                    intent.putExtra("roomId", roomId);
                    intent.putExtra("roomMode", notifyInfo.getCapacity());
                    intent.putExtra("networkTip", networkTip);
                    startActivity(intent);
                } else if (AppPaths.lastErrorTime == roomId) {
                    Intent intent = new Intent(this, ChatRoom.class);
                    intent.putExtra("roomId", roomId);
                    intent.putExtra("roomMode", notifyInfo.getCapacity());
                    intent.putExtra("networkTip", networkTip);
                    AppPaths.lastErrorTime = roomId;
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                } else if (AppPaths.lastErrorTime != roomId) {
                    Intent intent = new Intent(this, ChatRoom.class);
                    intent.putExtra("roomId", roomId);
                    intent.putExtra("roomMode", notifyInfo.getCapacity());
                    intent.putExtra("networkTip", networkTip);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume with a 500 ms delay, so the message reaches the handler after the
        // screen has resumed.
        handler.sendEmptyMessageDelayed(MSG_SHOW_SET_PASSWORD_DLG, 500);
        MeshowUtil.setAppContext(this);

        // Shows the wrong-credentials toast and starts logout cleanup; resetting the flag keeps
        // both to a single run per launch that carried the extra.
        if (mbLoginNumberName) {
            MeshowUtil.showLongToast(MainActivity.this, getString(R.string.kk_id_pwd_wrong));
            clearSettingDataLogOut();
            mbLoginNumberName = false;
        }
    }

    /**
     * Field initializers run when the instance is constructed, before onCreate, so this handler
     * exists by the time onResume posts to it.
     */
    Handler handler = new PasswordPopHandler(this);

    /**
     * Creates the password dialog only when UserManager says a password is needed, no login
     * failure is pending, no dialog is already held and the user is not a visitor. The dialog can
     * be cancelled unless the user has already set a password and one is required.
     */
    final void showPassWordPop() {
        if (UserManager.getInstance().isNeedSetPassword()) {
            if (!mbLoginFailed
                    && (null == mPassWordSetPop)
                    && !UserManager.getInstance().isVisitor()) {
                LogUtil.logVerbose(TAG, "[godeye] PassWordPop create");
                boolean canCancel = true;
                if ( UserManager.getInstance().hasSetPassword() && UserManager.getInstance().isPasswordRequired())
                    canCancel = false;
                mPassWordSetPop = new PasswordSetDialog(this, canCancel);
                mPassWordSetPop.show();
            }
        }
    }


    /**
     * Returns the tab name from the latest intent, or null when the extra was absent.
     */
    public String getTypes() {
        return msFragment;
    }

    /**
     * Re-reads the extras from the new intent, routes any payload the same way onCreate does, and
     * selects the named tab. onCreate never calls selectTab itself.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            getExtraData(intent);
            gotoActivity();
            if (!TextUtils.isEmpty(msFragment)) {
                TabManager.getInstance().selectTab(msFragment);
            }
        }
    }

    /**
     * Replaces all three values on every call, so extras left over from an earlier intent never
     * carry into a later one.
     */
    private void getExtraData(Intent netIntent) {
        msFragment =  netIntent.getStringExtra("Fragment");
        Serializable object = netIntent
                .getSerializableExtra("mesObject");
        // A missing extra, or one of another type, sets notifyInfo to null, so gotoActivity does
        // nothing.
        if (null != object && object instanceof RoomDetail) {
            notifyInfo = (RoomDetail) object;
        } else {
            notifyInfo = null;
        }
        networkTip = netIntent.getBooleanExtra("networkTip", false);
    }

    /**
     * Releases what onCreate acquired: the bus listener, the status service, the broadcast
     * receiver and the image loader entry. It also dismisses any password dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPassWordSetPop) {
            mPassWordSetPop.dismissDialog();
            mPassWordSetPop = null;
        }
        isLaunched = false;
        MeshowApp.onAppExit();
        MessageBus.getInstance().removeListener(mCallbackKey);
        mCallbackKey = null;
        // Marks any pending live application as finished, so that state does not outlive the
        // activity.
        UserManager.getInstance().setApplyLiveFinished(true);
        stopService(new Intent("com.galmeto.talk.util.KKtalkAppStatusService").
                setPackage("com.galmeto.talk"));

        mAppStatusBroadcastReceiver.release();
        mAppStatusBroadcastReceiver = null;
        ImageLoaderManager.getInstance().removeUrl(MainActivity.class.getName());
    }

    // //////////////////process message //////////////////////

    @Override
    public void onMsg(AppMessage message) {
        // Dispatches each bus message by its type. Most branches act only when getRc() is 0, and
        // some read extra values from getHParam, getLParam, getILParam or getData.
        LogUtil.logVerbose(TAG, "onMsg:" + message);
        // This result code is handled before the switch for every message type and then returns,
        // so no branch for the type runs. The dialog is skipped while the activity is finishing or
        // when the type is 40020006.
        if (message.getRc() == 30001005) {
            if (!isFinishing() &&
                    message.getMessageType() != 40020006) {
                String title = getString(R.string.app_name);
                String content = getString(R.string.kk_error_http_invalid_token);
                MeshowUtil.showOnceDialog(this, title, content, false);
            }
            return;
        }
        switch (message.getMessageType()) {
            case 204:
                if (message.getRc() == 0) {

                    //clear the temp pic
                    UploadTask task = (UploadTask) message.getData();
                    // Upload type 4 was a temporary local picture; the file is deleted once the
                    // upload succeeds.
                    if (task != null && task.getType() == 4) {
                        File localPic = new File(task.getUrl());
                        localPic.delete();
                    }
                    // Upload type 8 carries a PhotoInfo target. Its uploaded URL is handed to the
                    // handler under KEY_PIC_URL to continue the live application.
                    if (task != null && task.getType() == 8) {
                        PhotoInfo info = (PhotoInfo) ((UploadTask) message.getData()).getTarget();
                        String url = info.getPhotoUrl();
                        LogUtil.logInfo(TAG, "upload identity pic succeed and url ---->" + url);
                        Message apply = handler.obtainMessage(MSG_APPLY_OPEN_LIVE);
                        Bundle bundle = new Bundle();
                        bundle.putCharSequence(KEY_PIC_URL, url);
                        apply.setData(bundle);
                        apply.sendToTarget();
                    }
                } else {
                    UploadTask task = (UploadTask) message.getData();
                    // A failed type 8 upload ends the application: it is marked finished so that
                    // another can start, and the user is told.
                    if (task != null && task.getType() == 8) {
                        UserManager.getInstance().setApplyLiveFinished(true);
                        MeshowUtil.showToast(this, R.string.kk_apply_live_failed);
                        LogUtil.logError(TAG, "upload identity pic failed and url ---->" + message.getData());
                    }

                }

                break;
            case 202:
                if (message.getRc() == 0) {
                    DownloadTask task = (DownloadTask) message.getData();
                    // Only a download whose URL matches the one UpdateManager is tracking counts
                    // as the update package; other downloads are ignored.
                    if (UpdateManager.getInstance().isDownloadingUrl(task.getUrl())) {
                        UpdateManager.getInstance().onApkDownloadComplete(MainActivity.this);
                    }
                }
                break;
            case 10001013:
                if (message.getRc() == 0) {
                    HttpManager.getInstance().refreshAfterLogin();
                }
                // fall through to the login handling below
            case 7009:
            case 21212121:
            case 40000010:
                // Shared success path for the login-style replies: it loads the user's works,
                // requests the bind list for phone-bound non-visitors, and clears mbLoginFailed
                // before trying the password dialog so the dialog can appear.
                if (message.getRc() == 0) {
                    WorksManager.getInstance().init(MainActivity.this.getApplicationContext());
                    WorksManager.getInstance().setUserId(Long.valueOf(UserManager.getInstance().getUserId()));
                    WorksManager.getInstance().loadWorks();
                    if (UserManager.getInstance().isPhoneBound() && !UserManager.getInstance().isVisitor())
                        HttpManager.getInstance().requestBindList();

                    mbLoginFailed = false;
                    showPassWordPop();
                }
                break;
            case 2042:
                // Returns rather than breaks; the effect is the same, since nothing follows the
                // switch.
                clearSettingDataLogOut();
                return;
            case 7019:
            case 7020:
            case 7044:
                TabManager.getInstance().updateMeBadge();
                break;

            case 7018:
                messagehHandler.sendMessage(
                        messagehHandler.obtainMessage(7018, getString(R.string.chat_xmpp_initing)));
                break;

            case 7033:
                messagehHandler.sendEmptyMessage(7033);
                break;

            case 10002029:
                // Acts only when no search tip count is pending. getHParam must be numeric,
                // because Long.valueOf throws on other text; a null value counts as 0.
                if (message.getRc() == 0 && UserManager.getInstance().getSearchTipCount() <= 0) {
                    long newestSearchPersionId = 0;
                    if (null != message.getHParam()) {
                        newestSearchPersionId = Long.valueOf(message.getHParam());
                    }

                    // For example, with 50 stored and no pending flag, an id of 50 returns here,
                    // while 51 is stored, saved and marks the search tab with the -1 badge.
                    if (newestSearchPersionId <= UserManager.getInstance().getNewestSearchId() && !UserManager.getInstance().hasNewSearch()) {
                        return;
                    }
                    UserManager.getInstance().setNewestSearchId(newestSearchPersionId);
                    UserManager.getInstance().saveSearchFlag();
                    TabManager.getInstance().setTabBadge("search", -1);
                    messagehHandler.sendEmptyMessage(10099);
                }
                break;

            case 10002046:
                if (message.getRc() == 0) {
                    // A positive count shows the number. Otherwise -1 is kept while a stored
                    // newest id and the pending flag remain. For example, count 0 with stored id
                    // 51 and the pending flag set gives -1; with no stored id it gives 0.
                    int count = message.getILParam();
                    if (count > 0) {
                        TabManager.getInstance().setTabBadge("search", count);
                    } else if (UserManager.getInstance().getNewestSearchId() > 0 && UserManager.getInstance().hasNewSearch()) {
                        TabManager.getInstance().setTabBadge("search", -1);
                    } else {
                        TabManager.getInstance().setTabBadge("search", 0);
                    }
                }
                break;
            case 10005017:
            case 10005030:
                // The need-password flag is only ever set here, never cleared. It needs a success
                // with getILParam at most 0, and either a login type above 0 without a set
                // password or a required password.
                if (message.getRc() == 0 && message.getILParam() <= 0) {
                    LogUtil.logVerbose(TAG, "[godeye] onMsg setNeedSetPassWord true");
                    if ((UserManager.getInstance().getLoginType() > 0 && !UserManager.getInstance().hasSetPassword()) || UserManager.getInstance().isPasswordRequired()) {
                        UserManager.getInstance().setNeedSetPassword(true);
                    }
                }
                // Runs whatever the result code; showPassWordPop still checks its own conditions.
                if (MeshowUtil.isActivityOnTop(MainActivity.this)) {
                    LogUtil.logVerbose(TAG, "[godeye] onMsg ClassName same");
                    showPassWordPop();
                }
                break;

            case 10005044:
                if (message.getRc() == 0) {
                    if (!UserManager.getInstance().isStealth()) {
                        TabManager.getInstance().setTabTitle("me", R.string.kk_navigation_tab_me);
                    } else {
                        TabManager.getInstance().setTabTitle("me", R.string.kk_stealth);
                    }
                }
                break;

            case 10005057:
                if (message.getRc() == 0) {
                    // The new state is read from UserManager rather than from the message. The
                    // toasts and the one-time tip appear only while this screen is on top, but the
                    // tab title is updated either way.
                    boolean stealth = UserManager.getInstance().isStealth();
                    if (MeshowUtil.isActivityOnTop(MainActivity.this)) {
                        if (stealth) {
                            MeshowUtil.showToast(this, R.string.kk_make_invisible_text);
                            if (UserManager.getInstance().shouldShowStealthTip()) {
                                MessageDialogBuilder tipBuilder = new MessageDialogBuilder(this);
                                SpannableStringBuilder tipText = new SpannableStringBuilder(getString(R.string.kk_stealth_switch_tip));
                                // Colors the characters from index 10 up to, but not including,
                                // index 14. The string resource must therefore be at least 14
                                // characters long, or setSpan throws.
                                tipText.setSpan(new ForegroundColorSpan(-15613492), 10, 14, 33);
                                tipBuilder.setTitleRes(R.string.app_name);
                                tipBuilder.setSpannableMessage(tipText);
                                tipBuilder.setPositiveButtonRes(R.string.kk_know, null);
                                tipBuilder.create().show();
                                // Recording that the tip was shown makes shouldShowStealthTip keep
                                // the dialog from appearing again.
                                UserManager.getInstance().markStealthTipShown();
                            }
                        } else {
                            MeshowUtil.showToast(this, R.string.kk_make_visible_text);
                        }
                    }
                    if (!stealth) {
                        TabManager.getInstance().setTabTitle("me", R.string.kk_navigation_tab_me);
                    } else {
                        TabManager.getInstance().setTabTitle("me", R.string.kk_stealth);
                    }
                } else {
                    MeshowUtil.showToast(this, R.string.kk_stealth_switch_faild);
                }
                break;

            case 10006106:
                // A failure shows a toast and then falls into the 40020006 case, which only
                // breaks.
                if (message.getRc() != 0) {
                    MeshowUtil.showToast(this, R.string.more_str_setting_fail);
                }
            case 40020006:
                break;
            case 40000012: {
                if ((message.getRc() == 0)) {

                    // For login type -1, the stored password is rebuilt from the user id and the
                    // hash in getHParam, and is written to both UserManager and the login database
                    // so the two stay in step.
                    if (UserManager.getInstance().getLoginType() == -1) {
                        String md5Psd = message.getHParam();
                        if (md5Psd != null) {
                            String pwd = MeshowUtil.encodeCredentials("" + UserManager.getInstance().getUserId(), md5Psd);
                            UserManager.getInstance().setPassword(pwd);
                            LoginLogDatabase.getInstance(MainActivity.this).updateToken(pwd);
                        }
                    }
                    // showForm is called before the dismiss; then the field is cleared so
                    // showPassWordPop can build a fresh dialog later.
                    if (null != mPassWordSetPop) {
                        mPassWordSetPop.showForm();
                    }
                    if (null != mPassWordSetPop) {
                        mPassWordSetPop.dismissDialog();
                        mPassWordSetPop = null;
                    }

                    if (MeshowUtil.isActivityOnTop(MainActivity.this)) {
                        MeshowUtil.showToast(MainActivity.this, R.string.kk_set_password_ok);
                    }

                    // These three flags stop the dialog from being offered again after this
                    // success.
                    UserManager.getInstance().setPasswordSaved(true);
                    UserManager.getInstance().setNeedSetPassword(false);
                    UserManager.getInstance().setPasswordPending(false);
                } else if (message.getRc() != 0 && message.getILParam() <= 0) {
                    if (null != mPassWordSetPop) {
                        mPassWordSetPop.showForm();
                    }
                    if (MeshowUtil.isActivityOnTop(MainActivity.this)) {
                        MeshowUtil.showToast(MainActivity.this, R.string.kk_set_password_failed);
                    }
                }
                break;
            }

            case 30040003:
                // Marked finished before checking the result, so success and failure alike allow a
                // new application.
                UserManager.getInstance().setApplyLiveFinished(true);
                if (message.getRc() != 0) {
                    LogUtil.logError(TAG, "apply open live send failed");
                    MeshowUtil.showToast(this, R.string.kk_apply_live_failed);
                } else {
                    LogUtil.logInfo(TAG, "apply open live send ok");
                    MeshowUtil.showToast(this, R.string.kk_apply_live_succeed);
                    // Clears the stored identity picture path and info after a successful
                    // application.
                    UserManager.getInstance().setIdentityPicPath("");
                    UserManager.getInstance().setIdentityInfo("");
                    UserManager.getInstance().setIdentityPicPath("");
                }
                break;


            case 40000013:
                if (message.getRc() == 0) {
                    MeshowUtil.showToast(this, R.string.kk_identity_registe_dialog_use_account_ok);
                    // Repeats the login success path, then logs the operation and sends 2037 to
                    // messagehHandler.
                    WorksManager.getInstance().init(MainActivity.this);
                    WorksManager.getInstance().setUserId(Long.valueOf(UserManager.getInstance().getUserId()));
                    WorksManager.getInstance().loadWorks();
                    if (UserManager.getInstance().isPhoneBound() && !UserManager.getInstance().isVisitor())
                        HttpManager.getInstance().requestBindList();

                    mbLoginFailed = false;
                    showPassWordPop();
                    LoginLogDatabase.getInstance(this).enqueueLogOperation("" + UserManager.getInstance().getUserId(),
                            UserManager.getInstance().getPhoneNumber(), -3, 2);
                    messagehHandler.sendEmptyMessage(2037);

                // getData must be a Boolean here, since a null value or another type throws. The
                // reward state is requested only when it is true and the referrer is not the
                // current user.
                if (((Boolean) message.getData()).booleanValue() && referrerId != UserManager.getInstance().getUserId()) {
                    HttpManager.getInstance().requestRewardState((int)referrerId);
                    }
                } else
                    MeshowUtil.showToast(this, R.string.kk_identity_registe_dialog_use_account_failed);
                break;
            case 40000014:
            {   int rc = message.getRc();
                Object extra = message.getData();
                if (rc == 0) {
                    MeshowUtil.showToast(this,R.string.kk_change_success);
                    // For login type -2, getHParam is the new account name, and the password is
                    // encoded from it and getLParam. Both are stored in UserManager and saved to
                    // the login database under type -2.
                    if (UserManager.getInstance().getLoginType() == -2) {
                        String pwd = MeshowUtil.encodeCredentials(message.getHParam(), message.getLParam());
                        UserManager.getInstance().setAccount(message.getHParam());
                        UserManager.getInstance().setPassword(pwd);
                        LoginLogDatabase database = LoginLogDatabase.getInstance(this);
                        database.enqueueLogOperation(UserManager.getInstance().getAccount(), null, 0, 1);
                        database.saveLogin(message.getHParam(), pwd, -2);
                    }
                    // When getData is present it must be the Dialog that started the change; it is
                    // closed only on success.
                    if (extra != null)
                        ((Dialog)extra).dismiss();
                } else
                    MeshowUtil.showToast(this,this.getString(ErrorCodeMapper.resolveErrorRes(rc)));
                break;
            }
            case 10006016:
                if (message.getRc() == 0 && null != message.getData()) {
                    // Splits the list into two arrays of the same length, matched by index. For
                    // example, pairs (5,"a") and (10,"b") give counts ["5","10"] and descriptions
                    // ["a","b"]; an empty list stores two empty arrays.
                    List<IdNamePair> giftWall = (List<IdNamePair>) message.getData();
                    String[] rewards = new String[giftWall.size()];
                    String[] awardDes = new String[giftWall.size()];

                    for (int i = 0; i < (giftWall.size()); i++) {

                        rewards[i] = String.valueOf(giftWall.get(i).getId());
                        awardDes[i] = giftWall.get(i).getName();
                        LogUtil.logInfo(TAG, "rewards count[" + i + "]=" + rewards[i]);
                        LogUtil.logInfo(TAG, "rewards Des[" + i + "]=" + awardDes[i]);
                    }

                    UserManager.getInstance().setRewardCounts(rewards);
                    UserManager.getInstance().setRewardDescriptions(awardDes);
                }
                break;

            case 40000007:
                // Shows the reward dialog only for a success that carries an OrderInfo.
                if (message.getRc() == 0 && message.getData() != null)
                    showRewardForInviter((OrderInfo) message.getData());
                break;
            case 40000016: {
                if (message.getRc() != 0)
                    LogUtil.logError(TAG, "error tag=10001011,return =" + message.getRc());
                break;
            }

            case 251723521: {
                WorksManager.getInstance().removeWorkIfRemote((VideoUploadTask) message.getData());
                break;
            }

            case 10007006:
                int rc = message.getRc();
                LogUtil.logInfo(TAG, "GuestLogin rc=" + rc);
                // Result 91 triggers one more guest login per reply; other codes are only logged.
                if (rc == 91) {
                    LogUtil.logInfo(TAG, "GuestLogin time out ,retry");
                    LoginHelper.getInstance().loginGuest();
                }
                break;

            case 10006102:
                if (message.getRc() == 0) {
                    // Visitors get their own count message and return before getHParam or
                    // getILParam are read.
                    if (UserManager.getInstance().isVisitor()) {
                        LogUtil.logInfo(TAG, "hahaha HTTP_GET_NEW_MESSAGE_COUNT isVisitor");
                        messagehHandler.sendEmptyMessage(MSG_GET_VISITOR_NEW_MSG_COUNT);
                        return;
                    }

                    LogUtil.logInfo(TAG, "hahaha HTTP_GET_NEW_MESSAGE_COUNT " + message.getHParam() + " setHttpCount " + message.getILParam());
                    // Boolean.valueOf is true only for "true" in any case; null or other text
                    // skips the 2008 message.
                    if (Boolean.valueOf(message.getHParam())) {
                        messagehHandler.sendEmptyMessage(2008);
                    }

                    // The unread count rides in arg1 of the handler message.
                    Message result = messagehHandler.obtainMessage(MSG_GET_USER_NEW_MSG_COUNT);
                    result.arg1 = message.getILParam();
                    result.sendToTarget();
                }
                break;
            case 10007002:
                int rc2 = message.getRc();
                LogUtil.logInfo(TAG, "check version rc=" + rc2);
                // Called on every reply, success or failure, before any branch.
                UpdateManager.getInstance().onCheckComplete();
                // A failed check matters to the user only during a forced update: the force flag
                // is cleared and the error is shown. Other failures are only logged.
                if (rc2 != 0 && UpdateManager.isForceUpdate()) {
                    UpdateManager.clearForceUpdate();
                    LogUtil.logInfo(TAG, "check version error");
                    MeshowUtil.showToast(MainActivity.this,
                            MainActivity.this.getString(R.string.soft_check_failed) + ","
                                    + MainActivity.this.getString(ErrorCodeMapper.resolveErrorRes(rc2)));

                } else {
                    if (rc2 == 0) {
                        UserManager.getInstance().setCheckingVersion(false);
                        VersionCheckParser parser = (VersionCheckParser) message.getData();
                        String newVersionName = parser.getLatestVersionName();
                        String desc = parser.getLatestVersionDesc();
                        String url = parser.getLatestVersionUrl();
                        int updateFlag = parser.getCheckResult();

                        // A check result of 1 means no update is available; the flag is stored and
                        // the method returns without showing a dialog.
                        if (updateFlag == 1) {
                            UserManager.getInstance().setUpdateAvailable(false);
                            return;
                        }

                        LogUtil.logInfo(TAG, "-----------version info-------------");
                        LogUtil.logInfo(TAG, "newVersionName = " + newVersionName);
                        LogUtil.logInfo(TAG, "desc = " + desc);
                        LogUtil.logInfo(TAG, "url = " + url);
                        LogUtil.logInfo(TAG, "updateFlag = " + updateFlag);

                        // The dialog needs a non-empty URL and a screen that is not finishing;
                        // otherwise the result is only logged.
                        if (!TextUtils.isEmpty(url) && !isFinishing()) {
                            UpdateManager.getInstance().showUpdateDialog(
                                    MainActivity.this,
                                    newVersionName,
                                    desc,
                                    url,
                                    updateFlag);
                        }
                    } else {
                        LogUtil.logInfo(TAG, "check version error in background");
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reuses the kk_family_window layout with its register section shown and the cancel button
     * hidden, so the confirm button is the way out; touches outside the dialog do not close it.
     */
    private void showRewardForInviter(OrderInfo order) {
        final Dialog rewardingDialog = new Dialog(MainActivity.this,
                R.style.Theme_KKDialog);
        rewardingDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.kk_family_window, null);
        RelativeLayout inviteeLayout = (RelativeLayout) view.findViewById(R.id.register_view);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView description = (TextView) view.findViewById(R.id.text);
        TextView giftDes1 = (TextView) view.findViewById(R.id.register_gift1_text);
        Button confirmBtn = (Button) view.findViewById(R.id.next_btn);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);

        inviteeLayout.setVisibility(View.VISIBLE);
        title.setText(R.string.kk_register_award);
        description.setText(R.string.kk_register_getawardtext);
        confirmBtn.setText(R.string.kk_register_getaward);
        cancelBtn.setVisibility(View.GONE);

        confirmBtn.setOnClickListener(new CloseDialogClickListener(MainActivity.this, rewardingDialog));

        // The gift line is formatted from the order's count.
        giftDes1.setText(getString(R.string.kk_register_vip, order.getCount()));
        rewardingDialog.setContentView(view);
        rewardingDialog.show();
    }

    /**
     * Returns the dialog created in onCreate; it is also the target for forwarded activity
     * results.
     */
    public PublishDialog getPublishDialog() {
        return publishDialog;
    }

    /**
     * What codes for messagehHandler that onMsg sends for the visitor and user unread counts;
     * other codes, such as 2008, 2037, 7018, 7033 and 10099, are sent as literals.
     */
    private final int MSG_GET_VISITOR_NEW_MSG_COUNT = 10;
    private final int MSG_GET_USER_NEW_MSG_COUNT = 11;


    /**
     * Like handler, this is created when the instance is constructed, so onMsg can post to it at
     * any time after that.
     */
    private Handler messagehHandler = new MainMessageHandler(this);


    /**
     * Clears the reference to the popup window when that window reports it has closed.
     */
    public void onDismiss() {
        mWindow = null;
    }

    /**
     * Handles only RESULT_OK results. Request code 61441 is consumed without action, and any other
     * code goes to publishDialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logVerbose(TAG, "onActivityResult>> requestCode=" + requestCode + " resultCode=" + resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 61441:
                    break;
                default:
                    if (this.publishDialog != null) {
                        this.publishDialog.handleActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }

    }

}
