/*
 * Settings screen that links to sub-pages, shows the app version and runs the login, logout and
 * password-setup flows. Guests get the account binding, password reset and blacklist rows hidden
 * in initViews. For a non-guest, onResume shows the binding and blacklist rows and shows the reset
 * row when a password exists, and a successful 10001013 reply does the same. Logout either starts
 * at once or first opens PasswordSetDialog and sets bLogout, so that a successful 40000012 reply
 * resumes it. onMsg forwards some replies to mHandler as message codes, and the MessageBus
 * registration is dropped in onLogout or onDestroy, whichever runs first.
 */
package com.galmeto.meshow.main.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.chat.activity.BlackListPopup;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.parser.VersionCheckParser;
import com.galmeto.meshow.main.GexinSdkMsgReceiver;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.PasswordSetDialog;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.widget.ImageLoaderManager;
import com.galmeto.talk.R;

public class SettingActivity extends Activity implements MessageListener {

    private final String TAG = SettingActivity.class.getSimpleName();
    
    private static final String PLAN_A_URL = "http://faq.example/static/faq.html";
    private static final String PLAN_B_URL = "http://faq.example/static/faq.html";
    
    private String mCallBack;
    
    /**
     * Non-null only while a password dialog opened during logout is alive; cleared once a 40000012
     * reply arrives with rc 0.
     */
    private PasswordSetDialog mPassWordSetPop = null;

    /**
     * Codes that onMsg sends to mHandler for the 40020006 reply: success when rc is 0, failure
     * otherwise.
     */
    static final int MESSAGE_LOGOUT_SUCCESS = 1;
    static final int MESSAGE_LOGOUT_FAILED = 2;
    CustomProgressDialog mProgressDialog;
    private TextView mCurVerTxt;
    private ImageView mNewImageView;
    private View mRoomAnimSet;
    private View mBindView;
    /** 重设密码 */
    private View mvResetPsw;
    private View mvBlacklistManageView;
    private Button loginBtn;

    private View mRoomAnimNewIcon;

    /**
     * Set when the password dialog interrupted logout; a successful 40000012 reply clears it and
     * continues the logout.
     */
    boolean bLogout = false;

    /**
     * Gate for 10007002 replies: onMsg acts on them only while this is true and clears it when it
     * does.
     */
    boolean isCheckVersion = false;
    
    final void showRetryLogoutDlg() {
       // Shows only a long operation-failed toast; no dialog opens and nothing is retried.
       MeshowUtil.showLongToast(this, getString(R.string.operate_fail));
    }

    /**
     * Sends GexinSdkMsgReceiver a broadcast with clear=true, hides the account rows if the user is
     * now a guest, unregisters from MessageBus and then starts MainActivity. If MainActivity is
     * already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes every activity above it, this one
     * included.
     */
    final void onLogout() {
        Intent intent = new Intent(this, GexinSdkMsgReceiver.class);
        intent.putExtra("clear", true);
        sendBroadcast(intent);
        
        if (UserManager.getInstance().isGuest()) {
            mBindView.setVisibility(View.GONE);
            mvResetPsw.setVisibility(View.GONE);
            mvBlacklistManageView.setVisibility(View.GONE);
        }
        
        // The null check lets onLogout and onDestroy each try to unregister without removing the
        // same handle twice.
        if(mCallBack != null){
            MessageBus.getInstance().removeListener(mCallBack);
            mCallBack = null;
        }

        Intent intent2 = new Intent(this, MainActivity.class);
        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_more_setting);

        // The entry is keyed by the class name, and onDestroy removes it with the same key.
        ImageLoaderManager.getInstance().addUrl(SettingActivity.class.getName(),this);

        initViews();
        
        // Registration happens after initViews, so every view that onMsg touches already exists
        // when replies start arriving.
        mCallBack = MessageBus.getInstance().addListener(this);

        // 当设置界面有新版信息 红点显示 并显示最新的版本信息

        String verText;
        // With a pending update, the red dot is shown and the label names the new version;
        // otherwise the dot is hidden and the label shows the installed version name.
        if (UserManager.getInstance().hasNewVersion()) {
            mNewImageView.setVisibility(View.VISIBLE);
            verText = getString(R.string.more_setting_new_version)
                    + UserManager.getInstance().getNewVersionName();
        }else{
            mNewImageView.setVisibility(View.INVISIBLE);
            String curVersion = UpdateManager.getVersionName(this);
            verText = getString(R.string.more_setting_cur_version)
                    + curVersion;
        }
        mCurVerTxt.setText(verText);
    }
    
    private void initViews() {
        TextView tv = (TextView) findViewById(R.id.kk_title_text);
        tv.setText(R.string.menu_setting_text);
        
        ImageView vLeft = (ImageView) findViewById(R.id.left_bt);
        vLeft.setOnClickListener(new SettingCloseListener(this));
        
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        
        mvResetPsw = findViewById(R.id.reset_pwd);
        mvResetPsw.setOnClickListener(new SettingResetPasswordClickListener(this));
        
        mvBlacklistManageView = findViewById(R.id.blacklist_view);
        mvBlacklistManageView.setOnClickListener(new SettingBlackListClickListener(this));

        mCurVerTxt = (TextView) findViewById(R.id.cur_version);
        mNewImageView = (ImageView) findViewById(R.id.new_version_image);

        mBindView = findViewById(R.id.count_bind);
        mBindView.setOnClickListener(new SettingBindClickListener(this));
        // Guests start with these three rows hidden. For a non-guest, onResume shows the binding
        // and blacklist rows again and shows the reset row when a password exists.
        if (UserManager.getInstance().isGuest()) {
            mBindView.setVisibility(View.GONE);
            mvResetPsw.setVisibility(View.GONE);
            mvBlacklistManageView.setVisibility(View.GONE);
        }

        // 房间内动画设置
        mRoomAnimSet = findViewById(R.id.room_anim);
        mRoomAnimSet.setOnClickListener(new SettingRoomAnimationClickListener(this));

        // 意见反馈
        findViewById(R.id.feedback).setOnClickListener(new SettingFeedbackClickListener(this));

        // 通知设置
        findViewById(R.id.notify_setting).setOnClickListener(new SettingNotifyClickListener(this));

        // When isVersionCheckHidden is true, the version-check row is removed from the layout and
        // gets no click listener.
        if (MeshowUtil.isVersionCheckHidden()) {
            findViewById(R.id.check_version).setVisibility(View.GONE);
        } else {
            findViewById(R.id.check_version).setVisibility(View.VISIBLE);
            findViewById(R.id.check_version).setOnClickListener(new SettingCheckVersionClickListener(this));
        }
        findViewById(R.id.about_view).setOnClickListener(new SettingAboutClickListener(this));
        loginBtn = (Button) findViewById(R.id.logout_view);

        findViewById(R.id.usual_problem).setOnClickListener(new SettingHelpClickListener(this));
        findViewById(R.id.usual_link).setOnClickListener(new SettingLinkClickListener(this));
        loginBtn = (Button) findViewById(R.id.logout_view);
    }
    
    final void showBlackList(){
        // setClippingEnabled(false) lets the popup extend past the screen edges. It is shown with
        // FILL gravity, offset vertically by getVisibleTop.
        BlackListPopup pop = new BlackListPopup(this);
        pop.setClippingEnabled(false);
        pop.update();
        pop.showAtLocation(mvBlacklistManageView, Gravity.FILL, 0, MeshowUtil.getVisibleTop(this));
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, so the login button's text, colour and click
        // listener follow the current guest state. For example, after a guest logs in from this
        // button, it turns into the red logout button.
        super.onResume();
        if (UserManager.getInstance().isGuest()) {
            loginBtn.setText(getString(R.string.login));
            loginBtn.setBackgroundResource(R.drawable.button_bg_green_soild_selector);
            loginBtn.setOnClickListener(new SettingLoginClickListener(this));
        }else {
            loginBtn.setText(getString(R.string.more_setting_logout));
            loginBtn.setBackgroundResource(R.drawable.button_bg_red_soild_selector);
            loginBtn.setOnClickListener(new SettingLogoutClickListener(this));
        }

        // 非游客显示账号绑定和黑名单，设置过密码才显示重置密码
        if (!UserManager.getInstance().isGuest()) {
            mBindView.setVisibility(View.VISIBLE);
            mvBlacklistManageView.setVisibility(View.VISIBLE);
            LogUtil.logInfo(TAG, "godeye !!hasPassWord=" + UserManager.getInstance().hasPassWord());
            // The reset row appears only when a password has been set. onResume itself never hides
            // it; only a 10001013 reply with rc 0 and no password does.
            if (UserManager.getInstance().hasPassWord()) {
                mvResetPsw.setVisibility(View.VISIBLE);
            }
        }

        MeshowUtil.setAppContext(this);
        
        StatHelper.reportEvent(StatHelper.STAT_PAGE_SETTING, StatHelper.STAT_EVENT_SETTING_RESUME);
    }

    /**
     * 用户主动注销
     */
    final void logout() {

        // 需要同步时先通知服务器并标记为离线
        if (UserManager.getInstance().needsOnlineSync()) {
            // Sends state 0 for the account before the local online flag is cleared.
            HttpManager.getInstance().requestSetOtoState(UserManager.getInstance().getAccountId(), 0);
            UserManager.getInstance().setOnline(false);
        }

        // 检测是否设置过密码
        if (UserManager.getInstance().getPasswordStatus() < 0 && UserManager.getInstance().shouldPromptPassword()) {
            // A negative password status together with the prompt flag makes the user set a
            // password first. Logout then continues only from onMsg, after a successful 40000012
            // reply while bLogout is set.
            mPassWordSetPop = new PasswordSetDialog(this, false);
            mPassWordSetPop.setCallback(new LogoutFlagResetCallback(this));
            mPassWordSetPop.show();

            bLogout = true;

        } else {
            // Otherwise logout starts at once; onMsg receives the result as type 40020006 and logs
            // it as HTTP_LOGOUT.
            showProgressDialog();
            LoginHelper.getInstance().logout();
        }
    }

    private void showProgressDialog() {
        // A new dialog is created on every call, replacing the reference. The user cannot cancel
        // it by touch or the back key.
        mProgressDialog = new CustomProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.more_setting_logout_ing));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Initialized when the activity object is constructed, before onCreate, so it exists for any
     * onMsg call.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new SettingMessageHandler(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Unregisters only if onLogout has not already done so.
        if(mCallBack != null){
            MessageBus.getInstance().removeListener(mCallBack);
            mCallBack = null;
        }

        ImageLoaderManager.getInstance().removeUrl(SettingActivity.class.getName());
    }

    @Override
    public void onMsg(AppMessage msg) {
        switch (msg.getMessageType()) {
            // Types 7033 and 7035 are passed to the handler unchanged, using the type itself as
            // the message code.
            case 7033:
                mHandler.sendEmptyMessage(7033);
                break;
            case 7035:
                mHandler.sendEmptyMessage(7035);
                break;
            case 40020006:
                LogUtil.logInfo(TAG, "HTTP_LOGOUT rc = " + msg.getRc());
                if (msg.getRc() == 0) {
                    mHandler.sendEmptyMessage(MESSAGE_LOGOUT_SUCCESS);
                } else {
                    mHandler.sendEmptyMessage(MESSAGE_LOGOUT_FAILED);
                }
                break;
            case 40000012:
                // showForm runs whatever the rc is; on rc 0 the dialog is then dismissed and
                // dropped.
                if (mPassWordSetPop != null) {
                    mPassWordSetPop.showForm();
                }
                if (msg.getRc() == 0) {
                    if (mPassWordSetPop != null) {
                        mPassWordSetPop.dismissDialog();
                        mPassWordSetPop = null;
                    }
                    if (bLogout) {
                        // The flag is cleared before logout restarts, so a later 40000012 reply
                        // does not start a second logout.
                        bLogout = false;
                        MeshowUtil.showToast(this,
                                R.string.kk_set_password_ok);
                        showProgressDialog();
                        LoginHelper.getInstance().logout();
                    }
                } else {
                    // The failure toast appears only when ILParam is zero or negative; a positive
                    // value suppresses it.
                    if (msg.getRc() != 0 && msg.getILParam() <= 0) {
                        MeshowUtil.showToast(this,
                                R.string.kk_set_password_failed);
                    }
                }
                break;
            case 10001013:
                // On success the binding and blacklist rows are shown, and the reset row is shown
                // or hidden according to hasPassWord.
                if (msg.getRc() == 0) {
                    mBindView.setVisibility(View.VISIBLE);
                    mvBlacklistManageView.setVisibility(View.VISIBLE);
                    if (UserManager.getInstance().hasPassWord()) {
                        mvResetPsw.setVisibility(View.VISIBLE);
                    } else {
                        mvResetPsw.setVisibility(View.GONE);
                    }
                }
                break;
            case 10007002:
                // The flag is cleared before anything else, so only one reply is handled for each
                // check this screen starts.
                if(isCheckVersion){
                    isCheckVersion = false;
                    int rc = msg.getRc();
                    LogUtil.logInfo(TAG, "check version rc=" + rc);
                    UpdateManager.getInstance().onCheckComplete();
                    if (rc == 0) {
                        VersionCheckParser parser = (VersionCheckParser) msg.getData();
                        // A check result of 1 means no newer version: the new-version flag is
                        // cleared and the newest-version toast is shown. Any other result does
                        // nothing here.
                        boolean bNewVersion = (parser.getCheckResult() != 1) ? true : false;
                        if (!bNewVersion) {
                            UserManager.getInstance().setNewVersionFlag(false);
                            MeshowUtil.showToast(this, R.string.soft_check_newest);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
