/*
 * Post-registration screen where the user confirms a nickname and gender and may pick an avatar
 * from AvatarGridAdapter. onCreate copies the recommended rooms, fills the views from UserManager
 * and stores the phone account from the intent extras. onComplete validates the nickname through
 * isNameValiable, then either sends requestUpdateInfo or leaves at once; the reply arrives as
 * message 40030003 in onMsg, whose success path leads to intoKK. intoKK returns to the caller
 * named by the "backClass" action, or to MainActivity with a "Fragment" extra, and always
 * finishes. Message 40000007 shows an award dialog built from an OrderInfo, and 202 refreshes the
 * avatar grid.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.model.OrderInfo;
import com.galmeto.meshow.transfer.DownloadManager2;
import com.galmeto.meshow.transfer.DownloadTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.talk.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import sensitive.word.filter.SensitiveWordChecker;

/**
 * 注册成功页面
 */
public class RegisterSuccess extends Activity implements MessageListener {

    private ImageView manImageView;
    private ImageView womanImageView;
    EditText mNameEditText;
    /**
     * Holds a copy of the "rooms" extra; it stays an empty list when the extra is missing, and
     * onDestroy clears and nulls it.
     */
    ArrayList roomlist;

    private String mCallbackKey;
    private AvatarGridAdapter mAdapter;

    private GridView mGridView;
    private TextView userIdTV;
    private ProgressDialog mProgress;
    private static final int MAX_FANS = 4;
    private TextView mText;
    private TextView mTitle;
    private TextView mDiv;
    private Button mNextBtn;
    private Button mCancelBtn;
    private RelativeLayout mRegister_view;
    private CustomProgressDialog mProgressDialog;
    private TextView mGiftText;
    Dialog mDialog;

    /**
     * Alternation built once by initSensitivePattern; isNameValiable uses find(), so a keyword
     * anywhere inside the nickname rejects it.
     */
    private Pattern mPattern;
    Button mComeInBtn;
    static final String TAG = RegisterSuccess.class.getSimpleName();
    public static final String ROOMS = "rooms";
    /**
     * Same key QuickRegisterActivity and SetPasswordActivity use to pass the HParam value from the
     * registration result.
     */
    private static final String KEY_UDPD = "RegisterSuccess.udpd";

    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_user_register_success);

        mCallbackKey = MessageBus.getInstance().addListener(this);

        // Items are copied into a list this activity owns and the deserialized one is then
        // cleared; with no rooms the layout is made INVISIBLE, which keeps its space.
        roomlist = new ArrayList();
        ArrayList tmp = (ArrayList) getIntent().getSerializableExtra(ROOMS);
        if (tmp != null && tmp.size() > 0) {
            roomlist.addAll(tmp);
            tmp.clear();
            LogUtil.logVerbose(TAG, "==>recommend rooms size=" + roomlist.size());
        } else {
            findViewById(R.id.room_layout).setVisibility(View.INVISIBLE);
        }

        phoneNum = getIntent().getStringExtra("phoneNum");

        initViews();

        // Runs after initViews, using phoneNum read just above; both values come from extras and
        // may be null.
        savePhoneRegisterToDb();
    }

    private void initViews() {

        ((TextView) findViewById(R.id.kk_title_text))
                .setText(R.string.register_success_title);

        ImageView backBT = (ImageView) findViewById(R.id.left_bt);
        backBT.setVisibility(View.INVISIBLE);
        backBT.setOnClickListener(new CloseClickListener(this));

        mComeInBtn = (Button) findViewById(R.id.login);
        userIdTV = (TextView) findViewById(R.id.user_id);
        manImageView = (ImageView) findViewById(R.id.man_choice);
        womanImageView = (ImageView) findViewById(R.id.woman_choice);
        mNameEditText = (EditText) findViewById(R.id.username_edit);

        initSensitivePattern();
        // The stored nickname is remembered so onComplete can tell whether the user changed it and
        // isNameValiable can accept it unchanged.
        msNickName = UserManager.getInstance().getNickName();
        if (!TextUtils.isEmpty(msNickName)) {
            mNameEditText.setText(msNickName);
            mComeInBtn.setEnabled(true);
            mNameEditText.setSelection(mNameEditText.getText().length());
            findViewById(R.id.username_clear).setVisibility(View.VISIBLE);
        } else {
            mComeInBtn.setEnabled(false);
        }

        mGridView = (GridView) findViewById(R.id.content);
        mAdapter = new AvatarGridAdapter(this);
        mGridView.setAdapter(mAdapter);

        manImageView.setOnClickListener(new ManClickListener(this));
        womanImageView.setOnClickListener(new WomanClickListener(this));
        mNameEditText.addTextChangedListener(new NameTextWatcher(this));

        // Concatenation with "" turns the user id into text whatever its numeric type.
        userIdTV.setText("" + UserManager.getInstance().getUserId());
        miGender = UserManager.getInstance().getGender();

        // A stored gender of 0 selects the woman image and any other value selects the man image;
        // each click handler also sets miGender to 0 or 1.
        if (miGender == 0) {
            womanClick();
        } else {
            manClick();
        }

        // A "roomLayout" extra of 1 hides the room area with GONE, which also removes its space;
        // the default 0 leaves the visibility set in onCreate.
        int needroom = getIntent().getIntExtra("roomLayout", 0);
        LinearLayout room_layout = findViewById(R.id.room_layout);
        if (needroom == 1) {
            room_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Builds "(k1|k2|...)" from a fixed comma-separated list: each keyword gets a trailing "|" and
     * the last one is replaced by ")". Example: "a,b" gives "(a|b|" then "(a|b)". No keyword is
     * escaped, so each is compiled as regex text.
     */
    private void initSensitivePattern() {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        String[] keywords = "DemoLive,官方,运营,代理,客服,DemoShow,小米,巡管,管理,demotv,demotv1,demotv2,demotv3,demotv4,demotv5,demotv6,demotv7,demotv8,demotv9,demolive".split(",");
        for (String k : keywords) {
            sb.append(k + "|");
        }
        sb.replace(sb.length() - 1, sb.length(), ")");
        mPattern = Pattern.compile(sb.toString());
    }

    public void clearNameEdit(View view) {
        mNameEditText.setText("");
    }

    public void onCompleteClick(View view) {
        if (isNameValiable()) {
            onComplete();
        }

    }

    @Override
    protected void onResume() {
        // The app context is set to this activity before super.onResume, so it points here from
        // the moment the screen resumes.
        MeshowUtil.setAppContext(this);
        super.onResume();
    }

    private String msNickName;
    private int miGender;

    private void onComplete() {
        MeshowUtil.hideKeyboard(this, mNameEditText);
        // Asks the server for an update when the nickname was empty or was changed, when gender 0
        // is selected, or when an avatar photo is picked; only an unchanged nickname with gender 1
        // and no photo skips straight to intoKK.
        if (TextUtils.isEmpty(msNickName)
                || !msNickName.equals(mNameEditText.getText().toString())
                || miGender == 0
                || !TextUtils.isEmpty(mAdapter.getSelectedPhoto())) {
            mProgressDialog = MeshowUtil.showProgressDialog(this,
                    getString(R.string.kk_quick_register_update_userinfo), false);
            // The progress dialog stays up until onMsg receives message 40030003, which dismisses
            // it before acting on the result.
            HttpManager.getInstance().requestUpdateInfo(mAdapter.getSelectedPhoto(),
                    miGender, mNameEditText.getText().toString());
        } else {
            intoKK();
        }
    }


    /**
     * Reached only when the update reply succeeds; it goes straight to intoKK.
     */
    private void uploadInviteCode() {
        intoKK();
    }

    private void savePhoneRegisterToDb() {
        // The value comes from the registration result through QuickRegisterActivity or
        // SetPasswordActivity and is saved together with the phone number.
        String udpd = getIntent().getStringExtra(KEY_UDPD);
        UserManager.getInstance().savePhoneAccount(phoneNum, udpd);
    }


    final void intoKK() {

        // "backClass" takes precedence over "Fragment"; when neither is set no activity is started
        // and the screen only finishes.
        String backClass = getIntent().getStringExtra("backClass");
        String Fragment = getIntent().getStringExtra("Fragment");

        if (backClass != null) {
            Intent liveRoom = new Intent();
            liveRoom.setAction(backClass);
            // The backClass string is used as an intent action, and REORDER_TO_FRONT brings an
            // existing instance forward; the roomId extra defaults to -1 when absent.
            liveRoom.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            liveRoom.putExtra("roomId", getIntent().getLongExtra(
                    "roomId", -1));

            startActivity(liveRoom);
        } else if (!TextUtils.isEmpty(Fragment)) {
            // CLEAR_TOP clears the activities above an existing MainActivity so the chosen
            // "Fragment" extra is delivered to it.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Fragment", Fragment);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        // Back only leaves through a valid nickname and onComplete; with an invalid name it shows
        // a toast and the screen stays.
        if (isNameValiable()) {
            onComplete();
        }
    }

    /**
     * Returns true only when the name is non-empty, at least 3 characters after trimming, free of
     * keyword and dictionary matches, and either equal to the stored nickname or failing
     * hasEnoughDigits; every rejection focuses the field and shows a toast.
     */
    private boolean isNameValiable() {
        String name = mNameEditText.getText().toString();
        boolean isValiable = false;
        // Trimming applies only to the length check; the untrimmed text is what is matched and
        // sent. Example: "  ab " trims to "ab", length 2, so it is rejected.
        if (!TextUtils.isEmpty(name)) {
            //昵称小于3个字符
            if (name.trim().length() >= 3) {

                // The word dictionary is loaded lazily from the assets on first use; if opening it
                // throws IOException the trace is printed and the check below still runs.
                if (!SensitiveWordChecker.isLoaded()) {
                    try {
                        SensitiveWordChecker.load(getAssets().open("kktv/words.dict"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // A match counts when getMatchedWord returns a non-empty string; a null or empty
                // result means the dictionary found nothing.
                String word = SensitiveWordChecker.check(name).getMatchedWord();
                //昵称包含敏感词
                if (mPattern.matcher(name).find() || (word != null && word.length() > 0)) {
                    mNameEditText.requestFocus();
                    MeshowUtil.showToast(this, getString(R.string.kk_user_register_account_has_sensitive_sre));
                } else {
                    // Keeping the existing nickname skips the digit check, so an unchanged name
                    // passes even if hasEnoughDigits would flag it.
                    if (name.equals(msNickName) || !MeshowUtil.hasEnoughDigits(name)) {
                        isValiable = true;
                    } else {
                        mNameEditText.requestFocus();
                        MeshowUtil.showToast(this, getString(R.string.kk_name_series_number));
                    }
                }

            } else {//昵称小于3个字符
                mNameEditText.requestFocus();
                MeshowUtil.showToast(this, getString(R.string.kk_nick_name_length_min_tip, 3));
            }
        } else {//用户昵称有误
            mNameEditText.requestFocus();
            MeshowUtil.showToast(this, R.string.kk_name_cant_null);
        }
        return isValiable;
    }

    /**
     * Swaps both images to show the selected state and records 0, which onComplete treats as a
     * reason to send an update.
     */
    protected void womanClick() {
        womanImageView.setImageResource(R.drawable.kk_enroll_sex_woman_pressed);
        manImageView.setImageResource(R.drawable.kk_enroll_sex_man_normal);
        miGender = 0;
    }

    protected void manClick() {
        manImageView.setImageResource(R.drawable.kk_enroll_sex_man_pressed);
        womanImageView.setImageResource(R.drawable.kk_enroll_sex_woman_normal);
        miGender = 1;
    }

    final void setAvatar(ImageView view, String path) {

        if (path != null && !"".equals(path)) {
            boolean isDownloading = DownloadManager2.getInstance().isDownloading(path);

            if (path.startsWith("http://") && !isDownloading) {
                // The cache file is named by the URL's hashCode, so the same URL always maps to
                // the same file under AppPaths.pictureDir.
                File file = new File(AppPaths.pictureDir + path.hashCode());

                if (file.exists()) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    } catch (Exception e) {
                        LogUtil.logError(TAG, e.getMessage());
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                    }
                } else {
                    DownloadTask download = new DownloadTask(path, file.getAbsolutePath());
                    DownloadManager2.getInstance().startDownload(download);
                    view.setImageResource(R.drawable.kk_default_avatar_big);
                }
            } else {
                LogUtil.logVerbose(TAG, "url->" + path);
                view.setImageResource(R.drawable.kk_default_avatar_big);
            }

        } else {
            view.setImageResource(R.drawable.kk_default_avatar_big);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed first so no message reaches onMsg while the views below are
        // being nulled.
        MessageBus.getInstance().removeListener(mCallbackKey);
        mCallbackKey = null;

        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();

        mProgress = null;
        dismissProgressDialog();
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        mDialog = null;

        if (roomlist != null)
            roomlist.clear();
        roomlist = null;
        msNickName = null;
        userIdTV = null;

        manImageView = null;
        womanImageView = null;

        if (mGridView != null)
            mGridView.setAdapter(null);
        mGridView = null;

        if (mAdapter != null)
            mAdapter.release();

        mAdapter = null;
    }

    /**
     * Fills the award dialog's views inside the inflated layout v: divider and cancel button are
     * hidden, and the next button's listener is IntoKkClickListener.
     */
    private void initDetailViews(View v) {
        mRegister_view = (RelativeLayout) v.findViewById(R.id.register_view);
        mTitle = (TextView) v.findViewById(R.id.title);
        mDiv = (TextView) v.findViewById(R.id.div);
        mText = (TextView) v.findViewById(R.id.text);
        mGiftText = (TextView) v.findViewById(R.id.register_gift1_text);
        mNextBtn = (Button) v.findViewById(R.id.next_btn);
        mCancelBtn = (Button) v.findViewById(R.id.cancel_btn);
        mRegister_view.setVisibility(View.VISIBLE);
        mDiv.setVisibility(View.GONE);
        mTitle.setText(R.string.kk_register_award);
        mText.setText(R.string.kk_register_getawardtext);
        mNextBtn.setText(R.string.kk_register_getaward);
        mCancelBtn.setVisibility(View.GONE);

        mNextBtn.setOnClickListener(new IntoKkClickListener(this));
    }

    @Override
    public void onMsg(AppMessage msg) {

        LogUtil.logInfo(TAG, "onMsg->" + msg.getMessageType());
        switch (msg.getMessageType()) {
            // Refreshes the avatar grid only when rc is 0 and the adapter still exists, since
            // onDestroy nulls it.
            case 202: {
                if (msg.getRc() == 0 && mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            break;
            // Reply to requestUpdateInfo: on rc 0 the flow continues through uploadInviteCode,
            // otherwise a toast shows the text that ErrorCodeMapper resolves for the code.
            case 40030003:
                dismissProgressDialog();
                if (msg.getRc() == 0) {
                    uploadInviteCode();
                } else {
                    MeshowUtil.showToast(this,
                            ErrorCodeMapper.resolveErrorRes(msg.getRc()));
                }
                break;
            // On rc 0 with an OrderInfo payload, an award dialog shows the order's count; with
            // null data nothing is shown and the screen stays.
            case 40000007: {
                dismissProgressDialog();

                int rc = msg.getRc();

                if (rc == 0) {
                    if (msg.getData() != null) {
                        OrderInfo info = (OrderInfo) msg.getData();

                        mDialog = new Dialog(this, R.style.Theme_KKDialog);
                        mDialog.setCanceledOnTouchOutside(false);
                        View v = LayoutInflater.from(this).inflate(R.layout.kk_family_window, null);
                        initDetailViews(v);
                        mGiftText.setText(getString(R.string.kk_register_vip, info.getCount()));

                        mDialog.setContentView(v);
                        mDialog.show();
                    }
                } else {
                    LogUtil.logInfo(TAG, "error msg.getRc() ==" + rc);
                    MeshowUtil.showToast(this, getString(ErrorCodeMapper.resolveErrorRes(rc)));
                    // Error 40070102 still leaves the screen through intoKK after its toast; other
                    // errors keep the user here.
                    if (rc == 40070102) {
                        intoKK();
                    }
                }
            }
            break;
        }
    }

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
}
