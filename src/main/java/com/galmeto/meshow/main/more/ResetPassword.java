/*
 * Screen for changing the account password. It reads the old and new password, checks them
 * locally, sends the change through HttpManager and handles the replies that MessageBus delivers
 * to onMsg. onCreate registers the activity as a listener and onDestroy removes it again. When
 * mbHideOldPwd is set, the old-password field is filled with placeholder text and hidden, and
 * commit sends only the new password through requestUpdatePassword. A progress dialog that is
 * built once and then reused blocks input until a reply dismisses it.
 */
package com.galmeto.meshow.main.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginLogDatabase;
import com.galmeto.meshow.account.PasswordEditView;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.talk.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 重设新密码
 */
@SuppressLint("ResourceAsColor")
public class ResetPassword extends Activity implements MessageListener{

    PasswordEditView oldPwdEdit;
    PasswordEditView newPwdEdit;
    TextView mRightText;
    private CustomProgressDialog mProgress;
    /**
     * Handle returned by MessageBus.addListener; onDestroy needs it to unregister this activity.
     */
    private String mCallBack;
    /**
     * When true, the old password is not asked for: its field is hidden and commit takes the
     * update-only branch.
     */
    private boolean mbHideOldPwd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_reset_pwd);
        // Registration comes before any request can be sent, so every reply to commit finds this
        // listener in place.
        mCallBack = MessageBus.getInstance().addListener(this);

        TextView tv = (TextView) findViewById(R.id.kk_title_text);
        tv.setText(R.string.more_setting_reset_pwd);

        ImageView vLeft = (ImageView) findViewById(R.id.left_bt);
        vLeft.setOnClickListener(new ResetPasswordCloseListener(this));

        mRightText = (TextView) findViewById(R.id.right_bt_text);
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setClickable(true);
        // The save button starts disabled, so it cannot be pressed before the password fields
        // receive input.
        mRightText.setEnabled(false);
        mRightText.setText(R.string.kk_save);
        mRightText.setOnClickListener(new ResetPasswordCommitListener(this));
        oldPwdEdit = (PasswordEditView) findViewById(R.id.reset_password_old);
        newPwdEdit = (PasswordEditView) findViewById(R.id.reset_password_new);
        oldPwdEdit.setHint(R.string.reset_pwd_oldpwd);
        newPwdEdit.setHint(R.string.tips_new_password);
        oldPwdEdit.addTextWatcher(new OldPasswordWatcher(this));
        newPwdEdit.addTextWatcher(new NewPasswordWatcher(this));

        // A network type of 0 is treated as no connection, both here and in commit. Here it only
        // shows a toast and the screen still opens.
        if(MeshowUtil.getNetworkType(this) == 0){
            MeshowUtil.showToast(this, R.string.kk_error_no_network);
        }

        if(mbHideOldPwd) {
            // The hidden field gets six characters, which matches the six-character minimum that
            // commit enforces on the visible path.
            oldPwdEdit.setText("xxxxxx");//mock pwd of 6 chars
            oldPwdEdit.setVisibility(View.GONE);
        }

        TextView widgetForgetPw = (TextView) findViewById(R.id.forgetPwView);
        // Paint.UNDERLINE_TEXT_FLAG underlines the link. setFlags replaces every other
        // paint flag, so anti-aliasing has to be switched back on on the next line.
        widgetForgetPw.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Needed because setFlags on the line above cleared the anti-alias flag.
        widgetForgetPw.getPaint().setAntiAlias(true);
        widgetForgetPw.setOnClickListener(new ResetPasswordForgetListener(this));
    }

    /**
     * Records an analytics event, opens the forgot-password screen with the phoneSmsType extra and
     * finishes this screen, so Back does not return here.
     */
    final void onForGetPassWord(){
        // 友盟的统计事件
        MobclickAgent.onEvent(this, "2311");
        StatHelper.reportEvent(StatHelper.STAT_PAGE_RESET_PASSWORD, "2311");

        // 跳转找回密码页面
        Intent intent = new Intent(this, ForgotPassWordActivity.class);
        intent.putExtra("phoneSmsType", 40000010);
        startActivity(intent);
        finish();
    }

    /**
     * Checks run in order, and the first failure stops the method: no network, then no login
     * token, then either the update-only branch or the full old/new check. A request is sent and
     * the progress dialog shown only after every check passes. When rejectSimpleInput returns
     * false, the method stops without a toast of its own.
     */
    final void commit(){
        if (MeshowUtil.getNetworkType(this) == 0) {
            MeshowUtil.showToast(this, R.string.kk_error_no_network);
        } else if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
            MeshowUtil.showToast(this, R.string.kk_login_not_yet);
        } else if(mbHideOldPwd){
            String mNewPassWord = newPwdEdit.getText().toString();
            if (MeshowUtil.rejectSimpleInput(mNewPassWord, this)){
                showLoginProgress(getString(R.string.verify_code_submit));
                HttpManager.getInstance().requestUpdatePassword(mNewPassWord);
            }
        } else {
            String oldPwd = oldPwdEdit.getText().toString();
            // The minimum length is 6 characters. For example, "abc12" (5 characters) is rejected,
            // focus moves to the old field and the length tip is shown.
            if (oldPwd == null || oldPwd.length() < 6) {
                oldPwdEdit.focusInput();
                MeshowUtil.showToast(this, getString(R.string.pwd_length_tip, 6));
            } else {
                // The old password is sent encoded together with the user id, while the new
                // password is passed exactly as typed.
                String param = MeshowUtil.encodeCredentials(String.valueOf(UserManager.getInstance()
                    .getUserId()), oldPwd);
                String mOldPassWord = param;
                String mNewPassWord = newPwdEdit.getText().toString();
                if (mNewPassWord == null || mNewPassWord.length() < 6) {
                    newPwdEdit.focusInput();
                    MeshowUtil.showToast(this, getString(R.string.pwd_length_tip, 6));
                } else {
                    // The comparison ignores case, so a new "Secret1" against an old "secret1"
                    // counts as the same password and is refused.
                    if (mNewPassWord.equalsIgnoreCase(oldPwd)) {
                        newPwdEdit.focusInput();
                        MeshowUtil.showToast(this, R.string.new_old_password_same);
                    } else if(MeshowUtil.rejectSimpleInput(mNewPassWord, this)){
                        showLoginProgress(getString(R.string.verify_code_submit));
                        HttpManager.getInstance().requestChangePassword(mOldPassWord, mNewPassWord);
                    }
                }
            }
        }
    }
    
    /**
     * Returns true when the stored value is null, or when the input is non-empty and differs from
     * it. For example, ("abc", "abd") gives true, while ("abc", "") gives false because empty
     * input counts as matching.
     */
    private boolean isWrongPsw(String mOldPW, String mOldInputPW) {
        if (mOldPW == null || (!TextUtils.isEmpty(mOldInputPW) && !mOldPW.equals(mOldInputPW))) {
            return true;
        }
        return false;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener here stops onMsg from running for this destroyed activity; the
        // field references are cleared after that.
        MessageBus.getInstance().removeListener(mCallBack);
        mCallBack = null;
        newPwdEdit = null;
        oldPwdEdit = null;
    };

    @Override
    public void onMsg(AppMessage msg) {
        // Both handled types first dismiss the progress dialog; every other message type is
        // ignored.
        switch (msg.getMessageType()) {
            case 40000012:
                dismissCouponProgress();
                int hRc = msg.getRc();
                // rc 0 shows the success toast and closes the screen. Any other rc leaves the
                // screen open so the user can try again.
                if (hRc == 0) {
                    MeshowUtil.showToast(this, R.string.kk_set_password_ok);
                    finish();
                } else {
                    MeshowUtil.showToast(this, R.string.kk_set_password_failed);
                }
                break;
            case 10001005:
                dismissCouponProgress();
                int rc = msg.getRc();
                if (rc == 0) {
                    // change local password
                    LoginLogDatabase manager = LoginLogDatabase
                            .getInstance(this);
                    // On success the credentials are rebuilt from the account id and the returned
                    // parameter. The result becomes the saved credentials and is queued in the login log.
                    String encodeP = MeshowUtil.encodeCredentials("" + UserManager.getInstance().getAccountId(),
                            msg.getHParam());
                    UserManager.getInstance().setPassword(encodeP);
                    manager.enqueueLogOperation(null, encodeP, 0, 3);

                    finish();
                } else {
                    // The rc is mapped to a string resource, and the generic unknown-error text is
                    // swapped for the reset-specific failure text.
                    rc = ErrorCodeMapper.resolveErrorRes(rc);

                    rc = (rc == R.string.kk_error_unknow ? R.string.reset_pwd_failed : rc);
                    MeshowUtil.showToast(ResetPassword.this, getString(rc));
                }
                break;
            default:
                break;
        }
    }
    
    public void showLoginProgress(String text) {
        // Init runs first so mProgress is non-null before show is called.
        initCouponProgress(text);
        mProgress.show();
    }

    public void dismissCouponProgress() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    public void initCouponProgress(String text) {
        // The dialog is built only once, so later calls keep the first message whatever text they
        // pass. It cannot be cancelled by touch or the back key, so it stays up until code
        // dismisses it.
        if (mProgress == null) {
            mProgress = new CustomProgressDialog(this);
            mProgress.setMessage(text);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setCancelable(false);
        }
    }
}
