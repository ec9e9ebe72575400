/*
 * Lets a just-registered user set a password, then forwards them to RegisterSuccess.
 * changePassword checks the network, the login token and the input before calling
 * requestUpdatePassword behind a non-cancelable progress dialog. The server reply arrives on the
 * MessageBus as message 40000012. On success onMsg copies the registration extras (rooms,
 * canInvite, udpd, phone number, and either backClass with roomId or Fragment) into the new
 * intent, sets RESULT_OK and finishes.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.talk.R;

import java.util.ArrayList;

public class SetPasswordActivity extends Activity implements MessageListener {

    /**
     * Request code that onActivityResult checks; a RESULT_OK reply for it finishes this activity
     * too.
     */
    private static final int RESULT_SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCallBack = MessageBus.getInstance().addListener(this);

        setContentView(R.layout.kk_set_password);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.kk_title_text))
                .setText(R.string.more_setting_set_pwd);
        mPwdEdit = (PasswordEditView) findViewById(R.id.edit_pwd);
        mPwdEdit.addTextWatcher(watcher);
        mPwdEdit.setHint(R.string.tips_set_password);
        nextButton = (Button) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new PasswordNextClickListener(this));
        ((TextView) findViewById(R.id.right_bt_text)).setVisibility(View.INVISIBLE);

        ImageView backBT = (ImageView) findViewById(R.id.left_bt);
        backBT.setVisibility(View.INVISIBLE);
        backBT.setOnClickListener(new PasswordBackClickListener(this));
        mPwdEdit.focusInput();
    }

    //updatePassword
    final void changePassword() {
        // A network type of 0 is treated as offline and stops the request with a toast.
        if (MeshowUtil.getNetworkType(this) == 0) {
            MeshowUtil.showToast(this, R.string.kk_error_no_network);
            return;
        }
        // The token, not a user id, is what is checked here; an empty one means not logged in.
        String userId = UserManager.getInstance().getToken();
        if (TextUtils.isEmpty(userId)) {
            MeshowUtil.showToast(this, R.string.kk_login_not_yet);
            return;
        }

        String pwd = mPwdEdit.getText().toString();
        // The request is sent only when rejectSimpleInput returns true; the keyboard is hidden and
        // the progress dialog shown first, and the dialog stays until onMsg handles the reply.
        if (MeshowUtil.rejectSimpleInput(pwd, this)) {
            mPwdEdit.hideKeyboard();
            showLoginProgress(getString(R.string.verify_code_submit));
            HttpManager.getInstance().requestUpdatePassword(pwd);
        }
    }

    private String mCallBack;
    PasswordEditView mPwdEdit;
    Button nextButton;
    private CustomProgressDialog mProgress;

    /**
     * Built during field initialisation, before onCreate runs, and attached to the password field
     * in initView.
     */
    private TextWatcher watcher = new PasswordTextWatcher(this);


    /**
     * Creates the dialog only once, so the text given on later calls is ignored; it cannot be
     * cancelled by touch or back, so only dismissCouponProgress closes it.
     */
    private void initCouponProgress(String text) {
        if (mProgress == null) {
            mProgress = new CustomProgressDialog(this);
            mProgress.setMessage(text);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setCancelable(false);
        }
    }

    private void showLoginProgress(String text) {
        initCouponProgress(text);
        mProgress.show();
    }

    private void dismissCouponProgress() {

        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * Left empty, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onMsg(AppMessage msg) {
        // The progress dialog is closed for both outcomes; on failure the screen stays open for
        // another try.
        if (msg.getMessageType() == 40000012) {
            dismissCouponProgress();

            if (msg.getRc() == 0) {
                Intent intent = new Intent(this, RegisterSuccess.class);

                // Each registration extra from the incoming intent is passed on unchanged so
                // RegisterSuccess can save the account and route back.
                if (getIntent().getSerializableExtra("rooms") != null)
                    intent.putExtra("rooms", (ArrayList) getIntent().getSerializableExtra("rooms"));
                intent.putExtra("canInvite", getIntent().getIntExtra("canInvite", -1));
                intent.putExtra("RegisterSuccess.udpd",
                        getIntent().getStringExtra("RegisterSuccess.udpd"));
                intent.putExtra("phoneNum", getIntent().getStringExtra("phoneNum"));
                //启动注册流程
                String backClass = getIntent().getStringExtra("backClass");

                // A real roomId, anything other than the -1 default, takes precedence: backClass
                // and roomId are passed on, and only otherwise is a non-empty Fragment forwarded.
                if (getIntent().getLongExtra("roomId", -1) != -1) {
                    intent.putExtra("backClass", backClass);
                    intent.putExtra("roomId", getIntent().getLongExtra("roomId", -1));
                } else if (!TextUtils.isEmpty(getIntent().getStringExtra("Fragment"))) {
                    intent.putExtra("Fragment", getIntent().getStringExtra("Fragment"));
                }
                // The result is set to RESULT_OK after starting RegisterSuccess and before
                // finishing, so the activity that launched this one receives it.
                startActivity(intent);
                //结束整个注册流程
                setResult(Activity.RESULT_OK);
                finish();

            } else {
                MeshowUtil.showToast(this, R.string.kk_set_password_failed);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the RESULT_SUCCESS request code with RESULT_OK closes this screen; any other result
        // leaves it open.
        if (requestCode == RESULT_SUCCESS) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageBus.getInstance().removeListener(mCallBack);
    }
}
