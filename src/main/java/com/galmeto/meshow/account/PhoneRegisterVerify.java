/*
 * Checks an SMS verification code for a phone number passed in the intent and, on success, opens
 * SetPasswordActivity. onCreate registers the screen on the MessageBus, builds the views, watches
 * the SMS content provider and starts a 60-tick countdown on a daemon Timer. The buttons send
 * either a code request through HttpManager or a register request through LoginHelper, and each
 * shows a progress dialog. The answers come back as AppMessages in onMsg, which hides the dialog
 * and then restarts the countdown, shows an error or opens the next screen. onDestroy unregisters
 * the observer and the listener and cancels the timer.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.talk.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneRegisterVerify extends Activity implements MessageListener {

    /**
     * Counted in ticks of VERIFY_TIME_ONES milliseconds, so 60 ticks of 1000 ms make a 60-second
     * wait.
     */
    private static final int VERIFY_TIME_TOTAL = 60;//总的等待时间
    private static final int VERIFY_TIME_ONES = 1000; //几秒 倒计时一次

    static final int CANCEL_COUNT_MESSAGE = 0x01;// 取消计时

    static final int UPDATE_COUNT_MESSAGE = 0x02;//更新等待

    /**
     * Intent extra key for the phone number. It is read once in onCreate and then used for the
     * tips text and for every server request.
     */
    public static final String PHONE_NUMBER = "com.galmeto.meshow.account.PhoneRegisterVerify.phonenumber";

    EditText mVerifyCodeEditText;
    Button mRegetVerifyBtn;
    Button mNextButton;
    private String msPhoneNumber;
    private ImageButton mDeleteButton;
    private CustomProgressDialog mProgressDialog;
    private String mCallbackKey;
    private TextView vierityCodeTipsView;

    /**
     * Holds the ServerTask of each request made from this screen; onDestroy calls startDispatch on
     * it as its last step.
     */
    private ResponseDispatcher mTaskManager = new ResponseDispatcher();
    private SmsObserver smsContent;
    private int smsType;

    private static final int MAX_VERIFY_CODE_LENGTH = 6;
    private static final String TAG = PhoneRegisterVerify.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_register_phone_number_verify);
        mCallbackKey = MessageBus.getInstance().addListener(this);
        // Must be read before initViews, which formats this number into the tips text.
        msPhoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
        initViews();
        smsType = getIntent().getIntExtra("smsType", 0);
        startTimer(VERIFY_TIME_TOTAL);
    }

    /**
     * Resets the remaining count and builds a new Timer and task. With a delay of 0 and a period
     * of VERIFY_TIME_ONES, the task first runs at once and then once a second. The true flag makes
     * the Timer a daemon thread, so it does not keep the process alive.
     */
    private void startTimer(int timerTotal) {
        miLeftTime = timerTotal;
        mVerifyTimer = null;
        mVerifyTimerTask = null;
        mVerifyTimer = new Timer(true);
        mVerifyTimerTask = new VerifyCountdownTask(this);
        mVerifyTimer.schedule(mVerifyTimerTask, 0, VERIFY_TIME_ONES);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_register_verify_code_title);
        ((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new CancelClickListener(this));

        // 隐藏标题栏右侧按钮
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

        vierityCodeTipsView = (TextView) findViewById(R.id.virity_code_tips_view);
        vierityCodeTipsView.setText(getString(R.string.verify_code_tips, msPhoneNumber));

        mNextButton = (Button) findViewById(R.id.nextButton);
        mNextButton.setOnClickListener(new NextClickListener(this));
        mVerifyCodeEditText = (EditText) findViewById(R.id.edt_input);
        mVerifyCodeEditText.requestFocus();
        mVerifyCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mVerifyCodeEditText.setHint(R.string.verify_code6);
        // TYPE_CLASS_NUMBER brings up a numeric keypad, and LengthFilter cuts any input to six
        // characters; pasting 1234567 keeps 123456.
        mVerifyCodeEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_VERIFY_CODE_LENGTH) });

        mDeleteButton = (ImageButton) findViewById(R.id.btn_delete);
        mDeleteButton.setOnClickListener(new ClearCodeClickListener(this));

        mVerifyCodeEditText.addTextChangedListener(new VerifyCodeWatcher(this));

        mRegetVerifyBtn = (Button) findViewById(R.id.get_code_button);
        mRegetVerifyBtn.setOnClickListener(new RegetClickListener(this));
        smsContent = new SmsObserver(this, new Handler(), mVerifyCodeEditText);
        // 注册短信变化监听
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
    }

    /**
     * Shows the progress dialog and asks for a new code for the same number. The answer arrives in
     * onMsg as type 10001022, and that branch dismisses the dialog first.
     */
    final void regetVerifyClick() {
        mProgressDialog = MeshowUtil.showProgressDialog(PhoneRegisterVerify.this, getString(R.string.kk_phone_registering), true);
        ServerTask task = HttpManager.getInstance().requestSmsCode(msPhoneNumber, 8);
        if (task != null) {
            mTaskManager.addCallback(task);
        }
    }

    /**
     * Sends the phone number together with whatever text is in the code field. The answer arrives
     * in onMsg as 40020004 or as a nonzero 7009, and both paths dismiss the progress dialog.
     */
    final void nextButtonClick() {
        mProgressDialog = MeshowUtil.showProgressDialog(PhoneRegisterVerify.this, getString(R.string.kk_phone_registering), true);
        ServerTask registerTask = LoginHelper.getInstance().registerPhone(msPhoneNumber, mVerifyCodeEditText.getText().toString());
        if (null != registerTask)
            mTaskManager.addCallback(registerTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smsContent != null) {
            getContentResolver().unregisterContentObserver(smsContent);
        }
        // Removing the listener stops onMsg from running on a destroyed activity; the key is
        // cleared so that this block does nothing a second time.
        if (mCallbackKey != null) {
            MessageBus.getInstance().removeListener(mCallbackKey);
            mCallbackKey = null;
        }
        // Cancelling the Timer ends its thread, so no more countdown ticks run after the screen is
        // gone.
        if (mVerifyTimer != null) {
            mVerifyTimer.cancel();
        }
        if (mVerifyTimerTask != null) {
            mVerifyTimerTask = null;
        }
        if (mHandler != null) {
            mHandler = null;
        }
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (mRegisterErrorDialog != null && mRegisterErrorDialog.isShowing()) {
            mRegisterErrorDialog.dismiss();
            mRegisterErrorDialog = null;
        }
        mTaskManager.startDispatch();
    }

    Timer mVerifyTimer;
    private TimerTask mVerifyTimerTask;
    int miLeftTime;
    Handler mHandler = new VerifyCountdownHandler(this);

    /**
     * ACTION_VIEW on a tel: URI opens the dialer with the number filled in from s_phone_number,
     * without placing the call.
     */
    public void onServiceHotlineClick(View view) {
        String phoneNumber = ((TextView) findViewById(R.id.s_phone_number)).getText().toString();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNumber)));
    }

    Dialog mRegisterErrorDialog;

    /**
     * Can be called more than once, because the null check and the reset make later calls do
     * nothing. Any exception from dismiss is printed rather than thrown.
     */
    private void dismissProgressDialog() {
        try {
            if (null != mProgressDialog) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMsg(AppMessage msg) {
        LogUtil.logInfo(TAG, "onmsg type=" + msg.getMessageType() + ",rc=" + msg.getRc());
        // For 10001022, the answer to a code request: rc 0 restarts the countdown, 1220009 shows a
        // one-button dialog, and 1220012 or any other rc shows a toast.
        switch (msg.getMessageType()) {
            // 获取验证码结果
            case 10001022:
                dismissProgressDialog();
                if (msg.getRc() == 0) {
                    startTimer(VERIFY_TIME_TOTAL);
                } else if (1220009 == msg.getRc()) {
                    // The dialog is built once and kept. Later 1220009 answers only show it again,
                    // and only if it is hidden.
                    if (mRegisterErrorDialog == null) {
                        mRegisterErrorDialog = new Dialog(this, R.style.Theme_KKDialog);
                        mRegisterErrorDialog.setCanceledOnTouchOutside(false);
                        View view = LayoutInflater.from(this).inflate(R.layout.kk_layout_dialog, null);

                        Button okButton = (Button) view.findViewById(R.id.dialog_button_ok);
                        Button cancelButton = (Button) view.findViewById(R.id.dialog_button_cancel);
                        okButton.setText(R.string.kk_know);
                        cancelButton.setVisibility(View.GONE);
                        TextView titleView = (TextView) view.findViewById(R.id.message);
                        TextView infoView = (TextView) view.findViewById(R.id.text);
                        titleView.setText(R.string.kk_register_failed_title);
                        infoView.setText(R.string.kk_register_failed_limit_count);
                        mRegisterErrorDialog.setContentView(view);
                        mRegisterErrorDialog.show();
                        // The listener is attached after show(); the OK button closes the dialog
                        // through DismissDialogClickListener.
                        okButton.setOnClickListener(new DismissDialogClickListener(this));
                    } else {
                        if (!mRegisterErrorDialog.isShowing()) {
                            mRegisterErrorDialog.show();
                        }
                    }
                } else if (1220012 == msg.getRc()) {
                    MeshowUtil.showToast(this, R.string.kk_register_failed_used);
                } else {
                    MeshowUtil.showToast(this, R.string.kk_register_failed_other);
                }
                break;
            // 手机注册结果: the register answer (op 40020004) carries canInvite, udpd, phone and rooms;
            // a failed register comes as 7009 only, and the login's own 7009 adds nothing here.
            case 7009:
                // A zero rc on 7009 stops here. A nonzero rc falls through into the 40020004
                // branch, which dismisses the progress dialog and reaches the error toast.
                if (msg.getRc() == 0) break;
            case 40020004:
                dismissProgressDialog();
                if (msg.getRc() == 0) {
                    Intent i = new Intent(this, SetPasswordActivity.class);
                    i.putExtra("newUser", true);
                    // Only one return target is forwarded. For example, a roomId of 5 copies
                    // backClass and roomId, and the Fragment extra is ignored; with no roomId
                    // (-1), a non-empty Fragment is copied instead.
                    if (getIntent().getLongExtra("roomId", -1) != -1) {
                        i.putExtra("backClass", getIntent().getStringExtra("backClass"));
                        i.putExtra("roomId", getIntent().getLongExtra("roomId", -1));
                    } else if (!TextUtils.isEmpty(getIntent().getStringExtra("Fragment"))) {
                        i.putExtra("Fragment", getIntent().getStringExtra("Fragment"));
                    }
                    i.putExtra("canInvite", msg.getILParam());
                    i.putExtra("RegisterSuccess.udpd", msg.getHParam());
                    i.putExtra("phoneNum", msg.getLParam());
                    if (msg.getData() != null) {
                        // The rooms are copied before the original list is cleared, so the extra
                        // keeps its entries; clearing without the copy would empty the list the
                        // intent holds.
                        ArrayList roomList = new ArrayList((ArrayList) msg.getData());
                        LogUtil.logInfo(TAG, "roomList->" + roomList.size());
                        i.putExtra("rooms", roomList);
                        ((ArrayList) msg.getData()).clear();
                    }

                    this.startActivity(i);
                    // RESULT_OK is set before finish, so the calling activity receives it.
                    this.setResult(RESULT_OK);
                    this.finish();
                } else {
                    // ErrorCodeMapper turns the rc into a string resource for the toast.
                    MeshowUtil.showToast(this, ErrorCodeMapper.resolveErrorRes(msg.getRc()));
                }
                break;
            default:
                break;
        }
    }

}
