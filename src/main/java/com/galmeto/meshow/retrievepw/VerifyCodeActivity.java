package com.galmeto.meshow.retrievepw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.account.LoginLogDatabase;
import com.galmeto.meshow.account.SmsObserver;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.meshow.UserManager;
import com.galmeto.talk.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class VerifyCodeActivity extends Activity implements MessageListener {
    EditText verifyCode;
    Button nextBtn;
    Button getVodeBtn;
    private ImageButton btn_delete;
    private ProgressDialog mProgress;
    private SmsObserver smsContent;
    /**
     * Also the start value of every countdown that executeTimer begins.
     */
    private int timerV = 60;// 重发短信间隔时间
    /**
     * Remaining seconds; package-private because CountdownTask decrements it on the Timer's
     * background thread.
     */
    int time;
    private String phone;
    private ResponseDispatcher mTaskManager = new ResponseDispatcher();
    private int phoneSmsType;
    /**
     * Package-private so CountdownTask can post what=1 with the seconds left and what=2 at zero.
     */
    Handler handler = new VerifyCodeHandler(this);
    private String mCallbackKey;
    Timer timer;
    private TimerTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_user_verifycode);
        phoneSmsType = getIntent().getIntExtra("phoneSmsType", 0);
        initViews();

        executeTimer(timerV);

    }

    /**
     * Makes a new daemon Timer and schedules a fresh CountdownTask with no delay and a 1000 ms
     * period, so the first tick comes at once. Example: from 60 the first tick posts 59, and the
     * 60th tick, about 59 seconds later, reaches 0 and posts what=2.
     */
    private void executeTimer(int time) {
        this.time = time;
        timer = new Timer(true);
        task = new CountdownTask(this);
        timer.schedule(task, 0, 1000);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.task_vevify_input);
        nextBtn = (Button) findViewById(R.id.nextButton);
        if (phoneSmsType != 40000010) {
        	//将下一步更改为完成
        	nextBtn.setText(R.string.task_verify_complete);
        }
        ((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNextBtn();
            }
        });

        // Phone number from the hParam of the bus message that ForgotPassWordActivity received; it
        // is used for resends and for the submit.
        phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.virity_code_tips_view)).setText(getString(R.string.verify_code_tips, phone));

        verifyCode = (EditText) findViewById(R.id.edt_input);
        verifyCode.requestFocus();
        verifyCode.setInputType(InputType.TYPE_CLASS_PHONE);
        verifyCode.setHint(R.string.verify_code6);

        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput with flags 0 and HIDE_NOT_ALWAYS switches the soft keyboard's current
        // visibility.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        btn_delete = (ImageButton) findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                verifyCode.setText("");
            }
        });

        verifyCode.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = verifyCode.getSelectionStart();
                selectionEnd = verifyCode.getSelectionEnd();

                // Above 6 characters the one before the cursor is removed and setText runs this
                // watcher again; exactly 6 enables next, and fewer disables it. Unlike
                // PhoneNumberWatcher there is no digit check here.
                if (lastText.length() > 6) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    verifyCode.setText(s);
                    verifyCode.setSelection(tempSelection);
                } else if (lastText.length() == 6) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }
        });

        getVodeBtn = (Button) findViewById(R.id.get_code_button);
        getVodeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickGetVodeBtn();
            }
        });

        // The observer gets this activity, a Handler made on the main thread and the code field;
        // notifyForDescendants true means changes under any sms sub-URI also reach it.
        smsContent = new SmsObserver(this, new Handler(), verifyCode);// 保存短信数据观察者
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);// 注册

    }

    /**
     * A resend uses the same mapping as ForgotPassWordActivity, type 2 in forgot mode and 4
     * otherwise, but shows no progress dialog; a successful reply restarts the countdown in onMsg.
     */
    protected void onClickGetVodeBtn() {
        ServerTask serverTask = null;
        if (phoneSmsType == 40000010)
            serverTask = HttpManager.getInstance().requestSmsCode(phone, 2);
        else
            serverTask = HttpManager.getInstance().requestSmsCode(phone, 4);
        if (serverTask != null)
            mTaskManager.addCallback(serverTask);
    }

    /**
     * 下一步按钮点击事件
     */
    protected void onClickNextBtn() {
        // The code is read first, then the keyboard is hidden and the progress dialog is shown
        // until onMsg closes it.
        String code = verifyCode.getText().toString();
        MeshowUtil.hideKeyboard(this, verifyCode);
        showLoginProgress(getString(R.string.verify_code_submit));
        ServerTask serverTask = null;
        // Forgot mode checks the code for a reset; bind mode binds the phone and passes roomId,
        // which defaults to -1.
        if (phoneSmsType == 40000010) {
            serverTask = HttpManager.getInstance().requestResetVerify(phone, code);
        } else {
            long roomId = getIntent().getLongExtra("roomId", -1L);
            serverTask = HttpManager.getInstance().requestPhoneBind(phone, code, roomId);
        }
        if (serverTask != null)
            mTaskManager.addCallback(serverTask);
    }

    /**
     * 拨打帮助热线
     */
    public void onServiceHotlineClick(View v) {
        String telNumber = ((TextView) findViewById(R.id.s_phone_number)).getText().toString();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("tel:" + telNumber));
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        // The key is cleared after removal; onResume always stores a new one, so each resume and
        // pause makes and removes exactly one registration.
        MessageBus.getInstance().removeListener(mCallbackKey);
        mCallbackKey = null;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Registers before super.onResume; the key is always replaced because onPause always
        // clears it.
        mCallbackKey = MessageBus.getInstance().addListener(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops SMS observation once the activity is destroyed, since the observer holds this
        // activity and its code field.
        if (smsContent != null) {
            getContentResolver().unregisterContentObserver(smsContent);
        }
        mTaskManager.startDispatch();
    }

    @Override
    public void onMsg(AppMessage msg) {
        // Every bus message closes the progress dialog, whatever its type.
        dismissCouponProgress();
        switch (msg.getMessageType()) {

        // This message type equals the forgot-flow phoneSmsType, so it only follows a
        // requestResetVerify call.
        case 40000010:
            int rc = msg.getRc();
            // On success the reset screen opens with roomId and backClass while this screen stays
            // in the stack. Two log operations are queued with the current token, the first also
            // carrying the phone number.
            if (rc == 0) {
                Intent intent = new Intent(VerifyCodeActivity.this, ResetPassWordActivity.class);
                intent.putExtra("roomId", getIntent().getLongExtra("roomId", -1L));
                intent.putExtra("backClass", getIntent().getStringExtra("backClass"));
                startActivity(intent);
                String token = UserManager.getInstance().getUserToken();
                LoginLogDatabase loginLogDatabase = LoginLogDatabase.getInstance(this);
                //找回密码
                loginLogDatabase.enqueueLogOperation(phone, token, -4, 2);
                loginLogDatabase.enqueueLogOperation(null, token, 0, 3);
            } else {
                MeshowUtil.showToast(VerifyCodeActivity.this, getString(ErrorCodeMapper.resolveErrorRes(rc)));
            }
            break;
        // Resend reply: rc 0 restarts the 60-second countdown with a new Timer, and 1220009 shows
        // the same mode-dependent dialog that can't be cancelled as the first screen.
        case 10001022:
            rc = msg.getRc();
            if (rc == 0) {
                executeTimer(timerV);
            } else if (rc == 1220009) {

                MessageDialogBuilder dialog = new MessageDialogBuilder(VerifyCodeActivity.this);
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
            } else {
                MeshowUtil.showToast(VerifyCodeActivity.this, getString(ErrorCodeMapper.resolveErrorRes(rc)));
            }
            break;

        // Bind reply: on success a positive roomId returns to ChatRoom with
        // FLAG_ACTIVITY_CLEAR_TOP and this screen stays. Otherwise RESULT_OK is set and the screen
        // finishes, which makes ForgotPassWordActivity finish too.
        case 10001018:
            rc = msg.getRc();
            if (rc == 0) {
                MeshowUtil.showToast(VerifyCodeActivity.this, getString(R.string.more_count_bind_success_phone));
                long roomId = getIntent().getLongExtra("roomId", -1L);
                getIntent().getStringExtra("backClass");
                if(roomId>0){
                	Intent intent = new Intent(VerifyCodeActivity.this, ChatRoom.class);
                	intent.putExtra("roomId", roomId);
                	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                	startActivity(intent);
                } else {
                	setResult(RESULT_OK);
                	finish();
                }
            } else {
                MeshowUtil.showToast(VerifyCodeActivity.this, getString(ErrorCodeMapper.resolveErrorRes(rc)));
            }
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
            mProgress = new ProgressDialog(VerifyCodeActivity.this);
            mProgress.setMessage(message);
            mProgress.setTitle(R.string.app_name);
            mProgress.setCanceledOnTouchOutside(false);
        }
    }
}
