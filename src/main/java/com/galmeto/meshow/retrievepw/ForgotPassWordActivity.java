/*
 * First screen of the SMS flow: the user enters a phone number, the next button requests an SMS
 * code, and the server reply arrives through MessageBus in onMsg. The phoneSmsType extra picks the
 * mode. 40000010 means forgot password and uses SMS type 2; any other value means bind phone, uses
 * SMS type 4, changes the texts and hides the hotline. The bus listener is added in onResume and
 * removed in onPause, or by ForgotPassWordHandler after a successful send. On success
 * VerifyCodeActivity starts for a result, and this screen finishes when it returns RESULT_OK.
 */
package com.galmeto.meshow.retrievepw;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.talk.R;

public class ForgotPassWordActivity extends Activity implements MessageListener {
    /**
     * Package-private so PhoneNumberWatcher and the clear listener can read and edit it.
     */
    EditText phoneNum;
    Button nextBtn;
    /**
     * Key returned by MessageBus.addListener; null means this activity is not registered.
     * ForgotPassWordHandler also clears it, so every removal checks for null first.
     */
    String mCallbackKey;
    private ImageButton btn_delete;
    private ProgressDialog mProgress;
    /**
     * Request code for VerifyCodeActivity, matched again in onActivityResult.
     */
    private final int REQUEST_FOR_VERIFY_CODE = 5;
    private ResponseDispatcher mTaskManager = new ResponseDispatcher();
    private String phone;
    private int phoneSmsType;
    private Handler handler = new ForgotPassWordHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_user_forgetpw);
        // A missing extra gives 0, which selects bind-phone mode, since only 40000010 selects
        // forgot password.
        phoneSmsType = getIntent().getIntExtra("phoneSmsType", 0);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.forget);
        ((TextView) findViewById(R.id.forgetHelpView)).setText(R.string.forget_help);
        if (phoneSmsType != 40000010) {
            ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.more_count_bind_phone);
            ((TextView) findViewById(R.id.forgetHelpView)).setText(R.string.bind_phone_help);
            findViewById(R.id.serviceHotlinelayout).setVisibility(View.GONE);
        }

        ((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new PhotoLoader(ForgotPassWordActivity.this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);

        nextBtn = (Button) findViewById(R.id.nextButton);
        nextBtn.setOnClickListener(new ForgotNextClickListener(this));

        phoneNum = (EditText) findViewById(R.id.edt_input);
        phoneNum.requestFocus();
        // Brings up the phone keypad; PhoneNumberWatcher still removes any non-digit that gets
        // through.
        phoneNum.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneNum.setHint(R.string.enter_phone);
        btn_delete = (ImageButton) findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(new ForgotClearPhoneClickListener(this));

        phoneNum.addTextChangedListener(new PhoneNumberWatcher(this));

    }

    /**
     * Reads the number at click time and stores it in phone; the reply comes later as a bus
     * message in onMsg, which also closes the progress dialog shown here.
     */
    protected void onClickNextBtn() {
        showLoginProgress(getString(R.string.verify_code_submit));
        ServerTask serverTask = null;
        phone = phoneNum.getText().toString();
        if (phoneSmsType == 40000010)
            serverTask = HttpManager.getInstance().requestSmsCode(phone, 2);
        else
            serverTask = HttpManager.getInstance().requestSmsCode(phone, 4);
        if (serverTask != null)
            mTaskManager.addCallback(serverTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTaskManager.startDispatch();
    }

    @Override
    protected void onPause() {
        // Stops bus delivery while the screen is in the background; the null check covers the case
        // where ForgotPassWordHandler already removed the listener.
        if (mCallbackKey != null) {
            MessageBus.getInstance().removeListener(mCallbackKey);
            mCallbackKey = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers only when no key is held, so a resume after the handler's removal adds the
        // listener again but never twice.
        if (mCallbackKey == null) {
            mCallbackKey = MessageBus.getInstance().addListener(this);
        }
    }

    @Override
    public void onMsg(AppMessage msg) {
        // Every bus message closes the progress dialog, whatever its type.
        dismissCouponProgress();
        switch (msg.getMessageType()) {
        case 10001022:
            int rc = msg.getRc();
            // On success the verify screen gets the phone from the message's hParam, the mode,
            // roomId (default -1) and backClass. Then what=2 is posted so the handler drops this
            // screen's bus listener.
            if (rc == 0) {
                Intent verifyCodeIntent = new Intent(ForgotPassWordActivity.this, VerifyCodeActivity.class);
                verifyCodeIntent.putExtra("phone", msg.getHParam());
                verifyCodeIntent.putExtra("phoneSmsType", phoneSmsType);
                verifyCodeIntent.putExtra("roomId", getIntent().getLongExtra("roomId", -1L));
                verifyCodeIntent.putExtra("backClass", getIntent().getStringExtra("backClass"));
                startActivityForResult(verifyCodeIntent, REQUEST_FOR_VERIFY_CODE);
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            } else if (rc == 1220009) {

                MessageDialogBuilder dialog = new MessageDialogBuilder(ForgotPassWordActivity.this);
                dialog.setCanceledOnTouchOutside(false);

                if (phoneSmsType == 40000010) {
                    dialog.setTitle(R.string.forget_phone_failed);
                    dialog.setMessage(R.string.forget_phone_count_limit);
                } else {
                    dialog.setTitle(R.string.bind_phone_failed);
                    dialog.setMessage(R.string.bind_phone_count_limit);
                }
                dialog.setPositiveButton(R.string.kk_know, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(false);
                Dialog aleDialog = dialog.create();
                aleDialog.show();
            } else if (rc == 1220011) {
                MeshowUtil.showToast(ForgotPassWordActivity.this, getString(R.string.send_message_error_notreg));
            } else
                MeshowUtil.showToast(ForgotPassWordActivity.this, getString(ErrorCodeMapper.resolveErrorRes(rc)));
            break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK closes this screen. VerifyCodeActivity sets it only after a successful
        // bind with no positive roomId, so backing out of the verify screen returns here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_FOR_VERIFY_CODE:
                finish();
                break;

            }
        }
    }

    /**
     * 拨打帮助热线
     */
    public void onServiceHotlineClick(View v) {
        // Takes the number shown in the layout and opens it with the VIEW action and a tel: URI,
        // which brings up the dialer rather than placing the call.
        String telNumber = ((TextView) findViewById(R.id.s_phone_number)).getText().toString();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("tel:" + telNumber));
        startActivity(intent);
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
            mProgress = new ProgressDialog(ForgotPassWordActivity.this);
            mProgress.setMessage(message);
            mProgress.setTitle(R.string.app_name);
            mProgress.setCanceledOnTouchOutside(false);
        }
    }
}
