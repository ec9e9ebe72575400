/*
 * Last step of the forgot-password flow: the user types a new password,
 * MeshowUtil.rejectSimpleInput checks it, and HttpManager.requestChangePassword sends it. The
 * reply arrives through MessageBus in onMsg. Success, type 10001005 with rc 0, goes to the chat
 * room named by the roomId extra, or to MainActivity, with FLAG_ACTIVITY_CLEAR_TOP. The bus
 * listener is added in onCreate and removed in onDestroy, so replies are handled even while the
 * screen is paused.
 */
package com.galmeto.meshow.retrievepw;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.account.LoginLogDatabase;
import com.galmeto.meshow.account.PasswordEditView;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.UserManager;
import com.galmeto.talk.R;

public class ResetPassWordActivity extends Activity implements MessageListener {
    /**
     * Package-private so PasswordLengthWatcher can read the cursor and set text on it.
     */
    PasswordEditView resetPwEdit;
    Button submitBtn;
    public static final String RESETPASSWORD = "resetPw";
    private ResponseDispatcher mTaskManager = new ResponseDispatcher();
    private String mCallbackKey;
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_user_resetpw);
        // Registered for the whole lifetime of the activity, not only between onResume and
        // onPause.
        mCallbackKey = MessageBus.getInstance().addListener(this);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens MainActivity and finishes this screen instead of going back to the
        // verify screen; super.onKeyDown is never called, so the default handling of every key is
        // skipped here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent it = new Intent(ResetPassWordActivity.this, MainActivity.class);
            startActivity(it);
            finish();
        }
        return false;
    }

    private void initViews() {
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.reset_password);

        ((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button only finishes, showing whatever is below, unlike the
                // hardware back key, which opens MainActivity.
                finish();
            }
        });
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

        submitBtn = (Button) findViewById(R.id.submit_button);
        submitBtn.setOnClickListener(new ResetSubmitClickListener(this));

        resetPwEdit = (PasswordEditView) findViewById(R.id.reset_password);
        resetPwEdit.focusInput();
        resetPwEdit.setHint(R.string.tips_new_password);
        resetPwEdit.addTextWatcher(new PasswordLengthWatcher(this));
    }

    protected void onClickSubmitBtn() {
        // A false result stops the submit before any progress dialog or request.
        if (!MeshowUtil.rejectSimpleInput(resetPwEdit.getText().toString(), ResetPassWordActivity.this)) {
            return;
        }
        showLoginProgress(getString(R.string.verify_code_submit));
        ServerTask modifyPwdTask = null;
        modifyPwdTask = HttpManager.getInstance().requestChangePassword(null, resetPwEdit.getText().toString());
        resetPwEdit.hideKeyboard();

        if (modifyPwdTask != null)
            mTaskManager.addCallback(modifyPwdTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; a reply that arrives after destroy is no longer
        // delivered here.
        MessageBus.getInstance().removeListener(mCallbackKey);
        mCallbackKey = null;
        mTaskManager.startDispatch();
    }

    @Override
    public void onMsg(AppMessage msg) {
        dismissCouponProgress();
        switch (msg.getMessageType()) {
        case 10001005:
            int rc = msg.getRc();
            if (rc == 0) {
                // roomId defaults to -1, so only a positive id returns to ChatRoom; any other
                // value goes to MainActivity.
                long roomId = getIntent().getLongExtra("roomId", -1L);
                if (roomId > 0) {
                    Intent intent = new Intent(ResetPassWordActivity.this, ChatRoom.class);
                    intent.putExtra("roomId", roomId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Intent it = new Intent(ResetPassWordActivity.this, MainActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }

                MeshowUtil.showToast(ResetPassWordActivity.this, R.string.reset_password_suc);
                finish();
            } else {
                MeshowUtil.showToast(ResetPassWordActivity.this, getString(ErrorCodeMapper.resolveErrorRes(rc)));
            }
            break;
        // Type 21212121 with rc 0 logs the user out, then queues a log entry with the token read
        // after the logout.
        case 21212121:
            rc = msg.getRc();
            if (rc == 0) {
                UserManager.getInstance().logout();
                String userToken = UserManager.getInstance().getUserToken();
                LoginLogDatabase loginLogDatabase = LoginLogDatabase.getInstance(this);
                loginLogDatabase.enqueueLogOperation(null, userToken, 0, 3);
            }
            break;
        }
    }

    /**
     * The dialog is created on first use by initCouponProgress and then shown.
     */
    public void showLoginProgress(String message) {
        initCouponProgress(message);
        mProgress.show();
    }

    public void dismissCouponProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * 初始化等待框
     */
    public void initCouponProgress(String message) {
        // The dialog is built once; later calls keep the first message because setMessage runs
        // only on creation.
        if (mProgress == null) {
            mProgress = new ProgressDialog(ResetPassWordActivity.this);
            mProgress.setMessage(message);
            mProgress.setTitle(R.string.app_name);
            mProgress.setCanceledOnTouchOutside(false);
        }
    }
}
