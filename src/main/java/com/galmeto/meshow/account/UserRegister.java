/*
 * Registration screen offering phone-number sign-up and, only when the user channel is "2025", a
 * second username-and-password page with tab labels. onCreate subscribes to MessageBus, builds the
 * pages and the sensitive-word regex, and reads the optional room id. nextClick and onSubmitClick
 * check input, show a progress dialog and queue the returned ServerTask on mTaskManager. The
 * server's answer comes back through onMsg, which opens PhoneRegisterVerify for an SMS code or
 * RegisterSuccess after a username registration. A RESULT_OK from the verify screen under
 * REQUESTCODE finishes this screen as well.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.talk.R;

import sensitive.word.filter.SensitiveWordChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserRegister extends Activity implements MessageListener {
    EditText mAccountEditText;
    EditText mPasswordEditText;
    EditText mPhoneNumberEditText;
    Button mNextButton;
    Button mRegisterButton;
    TextView mPhoneRegisterTextView;
    TextView mUserRegisterTextView;
    ImageView mCursorImageView;
    ImageButton mDeleteAccountButton;
    ImageButton mDeletePassWordButton;
    Button mShowPassWordButton;
    /**
     * true means the password is masked; reflashPwdInput reads it to choose the input type.
     */
    boolean mShowPassWord = true;
    ViewPager mRegisterViewPager;
    /**
     * Cursor width in pixels, set in initAniamtionImage together with the offset below.
     */
    int miAnimationImageWidth;
    int miXAnimationOffset = 0;
    /**
     * Index of the page in use; onActivityResult reads it to pick which field's keyboard to hide.
     */
    int miCurrentIndex = 0;

    private LinearLayout mPhoneRegisterView;
    private ImageButton mDeleteButton;

    /**
     * Page views: index 0 is always the phone page, and index 1, the username page, exists only
     * for channel "2025".
     */
    private List mRegisterViews;

    /**
     * Request code for starting PhoneRegisterVerify; a RESULT_OK under it finishes this screen.
     */
    public static final int REQUESTCODE = 256;
    static final String TAG = UserRegister.class.getSimpleName();

    /**
     * Cap on phone number length, enforced by a LengthFilter on the phone field.
     */
    private static final int MAX_PHONE_NUMBER_LENGTH = 11;

    /**
     * Receives the ServerTask of each request made here; onDestroy calls its startDispatch last.
     */
    private ResponseDispatcher mTaskManager = new ResponseDispatcher();

    private View.OnClickListener agreeClickListener = new AgreementClickListener(this);

    /**
     * Key returned by MessageBus.addListener, kept so onDestroy can unregister this listener.
     */
    private String mCallbackKey;

    private LoginLogDatabase mDbHelper;
    /**
     * Room id from the launching intent, 0 if absent; passed to the registration call and to the
     * next screen.
     */
    private long mRoomId;
    private CustomProgressDialog mProgressDialog;
    /**
     * Created lazily on the first rc 1220009 reply and reused afterwards.
     */
    Dialog mRegisterErrorDialog;

    /**
     * Alternation of the sensitive words built by initSensitivePattern; any match rejects an
     * account name.
     */
    private Pattern mPattern;

    public static final String URL_ACTIVITY_CALLBACK = "meshow://WeiboBackActivity?from="
            + UserRegister.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_user_register);

        // Registered first so replies to requests made on this screen reach onMsg.
        mCallbackKey = MessageBus.getInstance().addListener(this);

        mDbHelper = LoginLogDatabase.getInstance(this);

        // The views must exist before reflashPwdInput below touches the password field.
        initViews();

        initSensitivePattern();

        mRoomId = getIntent().getLongExtra("roomId", 0l);
        InputMethodManager inputMgr = (InputMethodManager) UserRegister.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // Applies the masked input type to the password field; it does nothing when the username
        // page is absent.
        reflashPwdInput();
    }

    @Override
    protected void onPause() {
        mbIsActivityPause = true;
        super.onPause();
    }

    /**
     * Set in onPause and cleared in onResume; while true, onMsg closes the progress dialog but
     * drops the rest of an SMS code reply.
     */
    private boolean mbIsActivityPause;

    @Override
    protected void onResume() {
        mbIsActivityPause = false;

        super.onResume();
        StatHelper.reportEvent(StatHelper.STAT_CODE_16, StatHelper.STAT_CODE_1100);
    }

    /**
     * Turns the comma-separated word resource into one regex group: each word gets a trailing "|"
     * and the last "|" is replaced by ")", so "foo,bar" gives "(foo|bar)".
     */
    private void initSensitivePattern() {
        String sensitive = getString(R.string.kk_register_sensitive_words);

        StringBuilder patternBuilder = new StringBuilder();
        patternBuilder.append("(");
        for (String str : sensitive.split(",")) {
            patternBuilder.append(str + "|");
        }
        patternBuilder.replace(patternBuilder.length() - 1, patternBuilder.length(), ")");
        mPattern = Pattern.compile(patternBuilder.toString());
    }

    /**
     * Strips every character except dot, ASCII letters, digits, the given CJK ranges, underscore
     * and hyphen, then trims. onSubmitClick refuses a name that this call changes, so "ab!c"
     * (which becomes "abc") is refused.
     */
    public static String stringFilter(String str) {
        String regEx = "[^\\.a-zA-Z0-9\u4E00-\u9FA5\uF900-\uFA2D_-]";//清除掉所有特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * The tab labels and view pager are set up before the page views, because initPhoneNumberViews
     * and initUserNameViews read from mRegisterViews. The tabs and the username page exist only
     * for channel "2025".
     */
    private void initViews() {
        TextView tv = (TextView) findViewById(R.id.kk_title_text);
        tv.setText(R.string.user_register_title);
        ImageView backBt = (ImageView) findViewById(R.id.left_bt);
        backBt.setOnClickListener(new RegisterBackClickListener(this));
        View rightBt = findViewById(R.id.right_bt);
        rightBt.setVisibility(View.INVISIBLE);
        initAniamtionImage();
        if (UserManager.getInstance().getChannel().equals("2025")) {
            initRegisterTextView();
        }
        initRegisterViewPager();
        initPhoneNumberViews();
        if (UserManager.getInstance().getChannel().equals("2025")) {
            initUserNameViews();
        }
    }

    /**
     * Page 0 is the phone page. Its field gets focus, digit-only input capped at 11 characters, a
     * clear button, a text watcher and its own agreement text.
     */
    private void initPhoneNumberViews() {
        View v = (View) mRegisterViews.get(0);
        mNextButton = (Button) v.findViewById(R.id.next_button);
        mPhoneNumberEditText = (EditText) v.findViewById(R.id.edt_input);
        mPhoneNumberEditText.requestFocus();
        mPhoneNumberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPhoneNumberEditText.setHint(R.string.enter_phone);
        mPhoneNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_PHONE_NUMBER_LENGTH)});
        mDeleteButton = (ImageButton) v.findViewById(R.id.btn_delete);
        mDeleteButton.setOnClickListener(new ClearPhoneListener(this));
        mPhoneNumberEditText.addTextChangedListener(new PhoneTextWatcher(this));
        TextView agreementText = (TextView) v.findViewById(R.id.agreement2);
        getAgreementText(agreementText);

    }

    /**
     * Reads page 1, so it may only run when that page was inflated. The submit button starts
     * disabled and the two text watchers take over from there.
     */
    private void initUserNameViews() {
        View v = (View) mRegisterViews.get(1);
        mAccountEditText = (EditText) v.findViewById(R.id.edt_input);
        mPasswordEditText = (EditText) v.findViewById(R.id.edit_input_pwd);
        mAccountEditText.setBackgroundResource(R.color.transparent);
        mPasswordEditText.setBackgroundResource(R.color.transparent);
        mAccountEditText.setHint(R.string.register_account_hint);
        mAccountEditText.setHintTextColor(Color.parseColor("#FFBBBBBB"));
        mPasswordEditText.setHint(R.string.register_pwd_hint);
        mPasswordEditText.setHintTextColor(Color.parseColor("#FFBBBBBB"));
        mDeleteAccountButton = (ImageButton) v.findViewById(R.id.btn_delete);
        mDeleteAccountButton.setOnClickListener(new ClearAccountListener(this));
        mDeletePassWordButton = (ImageButton) v.findViewById(R.id.btn_delete_pwd);
        mDeletePassWordButton.setOnClickListener(new ClearPasswordListener(this));
        mAccountEditText.setOnFocusChangeListener(new AccountFocusListener(this));
        mPasswordEditText.setOnFocusChangeListener(new PasswordFocusListener(this));
        mShowPassWordButton = (Button) v.findViewById(R.id.is_show_password);
        mShowPassWordButton.setOnClickListener(new PasswordToggleListener(this));
        mRegisterButton = (Button) v.findViewById(R.id.submit_btn);
        mRegisterButton.setEnabled(false);
        mAccountEditText.addTextChangedListener(new AccountTextWatcher(this));
        mPasswordEditText.addTextChangedListener(new RegisterPasswordWatcher(this));
        TextView agreementText = (TextView) v.findViewById(R.id.agreement);
        getAgreementText(agreementText);
    }

    /**
     * The clickable span starts at offset 22 for English and 7 for other languages, and runs to
     * the end of the text. LinkMovementMethod lets the span receive taps.
     */
    private void getAgreementText(TextView textView) {
        SpannableStringBuilder tx = new SpannableStringBuilder();
        tx.append(getString(R.string.agreement));
        tx.setSpan(new AgreementClickableSpan(this),
                MeshowUtil.getLanguageCode(MeshowUtil.getApplication()).equals(MeshowUtil.langEnglish) ? 22 : 7,
                tx.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(tx);
    }

    /**
     * When mShowPassWord is false the password shows as plain text. When it is true the text is
     * masked and the typeface is set back to sans-serif after the input type change. A null field
     * is skipped.
     */
    final void reflashPwdInput() {
        if (mPasswordEditText != null) {
            if (mShowPassWord == false) {
                mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mPasswordEditText.setTypeface(Typeface.SANS_SERIF);
            }
        }
    }

    /**
     * The phone page is always inflated. The username page is added second only for channel
     * "2025", which also makes the phone register bar visible. The pager starts on page 0.
     */
    private void initRegisterViewPager() {
        mPhoneRegisterView = (LinearLayout) findViewById(R.id.l_phone_register_view);
        if (UserManager.getInstance().getChannel().equals("2025")) {
            mPhoneRegisterView.setVisibility(View.VISIBLE);
        }
        mRegisterViewPager = (ViewPager) findViewById(R.id.viewPager);
        mRegisterViews = new ArrayList();
        LayoutInflater mInflater = getLayoutInflater();
        mRegisterViews.add(mInflater.inflate(R.layout.kk_phone_number_register, null));

        if (UserManager.getInstance().getChannel().equals("2025")) {
            mRegisterViews.add(mInflater.inflate(R.layout.kk_common_register, null));
        }

        mRegisterViewPager.setAdapter(new RegisterPagerAdapter(this, mRegisterViews));
        mRegisterViewPager.setCurrentItem(0);
        mRegisterViewPager.setOnPageChangeListener(new RegisterPageChangeListener(this));
    }

    /**
     * Each tab label carries the index of its page: 0 for phone, 1 for username.
     */
    private void initRegisterTextView() {
        mPhoneRegisterTextView = (TextView) findViewById(R.id.phone_register);
        mUserRegisterTextView = (TextView) findViewById(R.id.user_name_register);
        mPhoneRegisterTextView.setOnClickListener(new RegisterTabClickListener(this, 0));
        mUserRegisterTextView.setOnClickListener(new RegisterTabClickListener(this, 1));

    }

    /**
     * Sizes the tab cursor and centres it in the left half of the screen. For example, a short
     * side of 1080 px, density 3 and screen width 1080 give a width of (1080 - 168) / 2 = 456 and
     * an offset of (540 - 456) / 2 = 42.
     */
    private void initAniamtionImage() {
        mCursorImageView = (ImageView) findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        miAnimationImageWidth = (int) ((AppPaths.screenShortSide - 56.0F * AppPaths.density) / 2.0F);
        miXAnimationOffset = (screenW / 2 - miAnimationImageWidth) / 2; // 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(miXAnimationOffset, 0);// 将平移结果设置到Matrix对象
        mCursorImageView.setImageMatrix(matrix);// 通过matrix移动ImageView
    }

    /**
     * Unregisters from MessageBus, drops the field references and closes the error dialog if it is
     * still showing, then calls startDispatch last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageBus.getInstance().removeListener(mCallbackKey);
        mCallbackKey = null;

        mAccountEditText = null;
        mPasswordEditText = null;

        if (mRegisterErrorDialog != null && mRegisterErrorDialog.isShowing()) {
            mRegisterErrorDialog.dismiss();
            mRegisterErrorDialog = null;
        }

        mTaskManager.startDispatch();
    }

    /**
     * Asks the server to send an SMS code of type 8 to the typed number. The reply arrives in
     * onMsg as message 10001022, which closes this progress dialog. A null task is not queued.
     */
    public void nextClick(View v) {
        mProgressDialog = MeshowUtil.showProgressDialog(UserRegister.this,
                getString(R.string.kk_phone_registering), true);
        String phoneNumber = mPhoneNumberEditText.getText().toString();
        ServerTask task = HttpManager.getInstance().requestSmsCode(phoneNumber, 8);
        if (task != null) {
            mTaskManager.addCallback(task);
        }
    }

    /**
     * Checks run in order, and the first failure focuses its field, shows a toast and returns. The
     * name must be 3 to 16 characters, use only allowed characters, contain no sensitive word and
     * not be all digits. The password must be 6 to 16 characters and pass rejectSimpleInput, and
     * then a network must be present.
     */
    public void onSubmitClick(View v) {
        // The lowercased, trimmed name is written back into the field, so the field shows exactly
        // what is checked and sent.
        String strName = mAccountEditText.getText().toString().trim().toLowerCase(Locale.US);
        mAccountEditText.setText(strName);

        if (strName == null || strName.length() < 3) {
            mAccountEditText.requestFocus();
            MeshowUtil.showToast(this, getString(R.string.account_length_min_tip, 3));
            return;
        }
        if (strName.length() > 16) {
            mAccountEditText.requestFocus();
            MeshowUtil.showToast(this, getString(R.string.pwd_length_tip_max, 16));
            return;
        }

        if (!strName.equals(stringFilter(strName))) {
            mAccountEditText.requestFocus();
            MeshowUtil.showToast(this, R.string.kk_user_register_account_has_sensitive_sre);
            return;
        }

        //自定义敏感词
        if (!SensitiveWordChecker.isLoaded()) {
            // The dictionary is loaded from assets only once. A failed load is printed and the
            // check below still runs.
            try {
                SensitiveWordChecker.load(getAssets().open("kktv/words.dict"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A non-empty filtered result counts as a sensitive hit below, alongside a match of
        // mPattern.
        String strFiltered = SensitiveWordChecker.check(strName).getFiltered();

        // 验证用户名
        Matcher accountMatcher;

        accountMatcher = mPattern.matcher(strName);
        if (accountMatcher.find() || ((null != strFiltered) && (0 < strFiltered.length()))) {
            mAccountEditText.requestFocus();
            MeshowUtil.showToast(this, R.string.kk_user_register_account_has_sensitive_sre);
            return;
        }

        if (MeshowUtil.isAllDigits(strName)) {
            mAccountEditText.requestFocus();
            MeshowUtil.showToast(this, R.string.kk_user_register_account_all_number);
            return;
        }

        String strPass = mPasswordEditText.getText().toString();
        if (strPass == null || strPass.length() < 6) {
            mPasswordEditText.requestFocus();
            MeshowUtil.showToast(this, getString(R.string.pwd_length_tip, 6));
            return;
        }

        if (strPass.length() > 16) {
            mPasswordEditText.requestFocus();
            MeshowUtil.showToast(this, getString(R.string.pwd_length_tip_max, 16));
            return;
        }
        // A false result stops submission here, and this method shows no toast for it.
        if (MeshowUtil.rejectSimpleInput(strPass, this) == false) {
            return;
        }

        // Network type 0 is treated as no connection.
        if (MeshowUtil.getNetworkType(this) == 0) {
            MeshowUtil.showToast(this, R.string.kk_error_no_network);
        } else {

            mProgressDialog = MeshowUtil.showProgressDialog(UserRegister.this,
                    getString(R.string.registering), false);
            // The reply comes back through onMsg as message 10001002.
            ServerTask task = LoginHelper.getInstance().registerUserPassword(strName,strPass,mRoomId);
            if (task != null) {
                mTaskManager.addCallback(task);
            }
        }
    }

    /**
     * The field is set to null after dismissing, so repeat calls do nothing. An exception from
     * dismiss is printed, not thrown.
     */
    private void dismissProgressDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a RESULT_OK under REQUESTCODE, coming back from the PhoneRegisterVerify screen started
     * in onMsg, closes this screen, after hiding the keyboard for the current page's field. Any
     * other result goes to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logInfo(TAG, "resultCode=" + requestCode);
        if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK) {
            if (miCurrentIndex == 0) {
                MeshowUtil.hideKeyboard(this, mPhoneNumberEditText);
            } else {
                MeshowUtil.hideKeyboard(this, mAccountEditText);
            }
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 10001002 answers a username registration and 10001022 answers an SMS code request; other
     * message types are ignored.
     */
    @Override
    public void onMsg(AppMessage msg) {
        LogUtil.logInfo(TAG, "onMsg->type=" + msg.getMessageType() + ",rc="
                + msg.getRc());
        switch (msg.getMessageType()) {
            case 10001002: {
                dismissProgressDialog();
                final int rc = msg.getRc();
                // rc 0 means success; any other code is mapped to a message string by
                // ErrorCodeMapper.
                if (rc == 0) {
                    // Earlier user data is cleared before the new account is stored with login
                    // type -2 and credentials encoded from id and nick. The same data is then
                    // passed to mDbHelper.enqueueLogOperation.
                    UserManager.getInstance().clearUserData();
                    LogUtil.logVerbose(TAG, "register success");

                    String id = msg.getHParam();
                    String nick = msg.getLParam();
                    int canInvite = msg.getILParam();

                    UserManager.getInstance().setUsername(id);
                    UserManager.getInstance().setLoginType(-2);
                    String credential = MeshowUtil.encodeCredentials(id, nick);
                    UserManager.getInstance().setCredentials(credential);
                    mDbHelper.enqueueLogOperation(id, credential, -2, 2);

                    MeshowUtil.hideKeyboard(
                            getApplicationContext(), mAccountEditText);
                    Intent newIntent = new Intent(UserRegister.this,
                            RegisterSuccess.class);
                    // backClass takes priority over Fragment: when backClass is set, the room id
                    // goes with it and Fragment is not passed.
                    String backClass = getIntent().getStringExtra("backClass");
                    String backFragment = getIntent().getStringExtra("Fragment");
                    if (backClass != null) {
                        newIntent.putExtra("backClass", backClass);
                        newIntent.putExtra("roomId", mRoomId);
                    } else if (!TextUtils.isEmpty(backFragment)) {
                        newIntent.putExtra("Fragment", backFragment);
                    }

                    // The room list is copied into the intent before the message's own list is
                    // cleared, so the intent keeps its entries.
                    if (msg.getData() != null) {
                        ArrayList roomList = new ArrayList((ArrayList) msg.getData());
                        LogUtil.logInfo(TAG, "roomList->" + roomList.size());
                        newIntent.putExtra("rooms", roomList);
                        ((ArrayList) msg.getData()).clear();
                    }

                    newIntent.putExtra("canInvite", canInvite);

                    // This screen finishes after starting RegisterSuccess, so going back does not
                    // return here.
                    startActivity(newIntent);
                    finish();
                    MeshowUtil.showToast(UserRegister.this, R.string.kk_register_success);
                } else {
                    dismissProgressDialog();
                    LogUtil.logError(TAG, "register failed->" + rc);
                    MeshowUtil.showToast(UserRegister.this, getString(ErrorCodeMapper.resolveErrorRes(rc)));
                }
                break;
            }

            case 10001022:
                dismissProgressDialog();

                // The progress dialog is closed first, but while paused the rest of the reply is
                // dropped.
                if (mbIsActivityPause) {
                    return;
                }

                if (msg.getRc() == 0) {

                    int backId = msg.getILParam();
                    Intent intent = new Intent(UserRegister.this, PhoneRegisterVerify.class);
                    String backClass = getIntent().getStringExtra("backClass");
                    String backFragment = getIntent().getStringExtra("Fragment");
                    // Unlike the register path, backClass is passed here only together with a
                    // positive room id.
                    if (backClass != null && mRoomId > 0) {
                        intent.putExtra("backClass", backClass);
                        intent.putExtra("roomId", mRoomId);
                    } else if(!TextUtils.isEmpty(backFragment)){
                        intent.putExtra("Fragment", backFragment);
                    }

                    intent.putExtra("smsType",backId);

                    intent.putExtra("com.galmeto.meshow.account.PhoneRegisterVerify.phonenumber",
                            mPhoneNumberEditText.getText().toString());
                    // Started for a result, so a RESULT_OK coming back closes this screen in
                    // onActivityResult.
                    startActivityForResult(intent, REQUESTCODE);

                } else if (  1220009 == msg.getRc()) {
                            
                    // Built once with only an OK button and no outside-touch cancel; later 1220009
                    // replies show the same dialog again if it is hidden.
                    if (mRegisterErrorDialog == null) {
                        mRegisterErrorDialog = new Dialog(this, R.style.Theme_KKDialog);
                        mRegisterErrorDialog.setCanceledOnTouchOutside(false);

                        LayoutInflater inflater = LayoutInflater.from(this);
                        View mainView = inflater.inflate(R.layout.kk_layout_dialog, null);
                        Button okBtn = (Button) mainView
                                .findViewById(R.id.dialog_button_ok);
                        Button cancelBtn = (Button) mainView
                                .findViewById(R.id.dialog_button_cancel);
                        okBtn.setText(R.string.kk_know);
                        cancelBtn.setVisibility(View.GONE);
                        final TextView tvTile = (TextView) mainView
                                .findViewById(R.id.message);
                        final TextView tvContent = (TextView) mainView
                                .findViewById(R.id.text);
                        tvTile.setText(R.string.kk_register_failed_title);
                        tvContent.setText(R.string.kk_register_failed_limit_count);

                        mRegisterErrorDialog.setContentView(mainView);
                        mRegisterErrorDialog.show();
                        okBtn.setOnClickListener(new RegisterErrorDismissListener(this));

                    } else if (!mRegisterErrorDialog.isShowing()) {

                        mRegisterErrorDialog.show();
                    }
                } else if (  1220012 == msg.getRc()) {
                    // Code 1220012 gets its own toast, and every other non-zero code falls through
                    // to a general one.
                    MeshowUtil.showToast(this, R.string.kk_register_failed_used);
                } else {
                    MeshowUtil.showToast(this, R.string.kk_register_failed_other);
                }

                break;

        }
    }
}
