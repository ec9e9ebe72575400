/*
 * Lets the user edit one profile field, chosen by the integer "reset" extra of the launching
 * intent: 1 for name, 2 for description, 3 for school. initViews fills all three editors from
 * intent extras, shows only the chosen field's layout, and wires the clear buttons and text
 * watchers, while checkSendAble decides whether the done button is enabled. The activity registers
 * with MessageBus in onCreate and unregisters in onDestroy, so onMsg only receives messages while
 * it is alive. When message type 40030002 arrives with result code 0, the edited text is written
 * back into the intent under TEXT and returned with RESULT_OK.
 */
package com.galmeto.meshow.main.mynamecard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.CustomProgressDialog;

import java.util.regex.Pattern;

public class UserInfoEditActivity extends Activity implements MessageListener {

	public static final String USERINFO = "userinfo";
	public static final String NAME_TITLE = "name";
	public static final String RESET_TYPE = "reset";
	public static final String DES_TXT = "des_txt";
	public static final String SCHOOL_TXT = "school_txt";
	public static final String TEXT = "txt";
	/**
	 * Values of the "reset" extra, which is read by its literal key, the same string as
	 * RESET_TYPE. Any other value, including the default 0, leaves all three layouts as the layout
	 * file sets them and keeps the done button disabled.
	 */
	public static final int RESET_NAME = 1;
	public static final int RESET_DES = 2;
	public static final int RESET_SCHOOL = 3;
	/**
	 * 	修改Name的控件
	 */
	private View name_ly;
	EditText user_name;
	private ImageView user_del;
	/**
	 * 修改描述的控件
	 */
	private View des_ly;
	
	EditText des_txt;
	TextView des_count;
	private ImageView des_del;
	/**
	 * 修改毕业学校的控件
	 */
	private View school_ly;
	EditText school_txt;
	TextView school_count;
	private ImageView school_del;
	
	TextView right;
	/**
	 * 自定义加载框
	 */
	CustomProgressDialog mProgressDialog;

	SessionInfo userinfo;
	/**
	 * Key returned by MessageBus.addListener, needed to remove this listener in onDestroy; it is
	 * nulled there so removal happens only once.
	 */
	private String mCallbackKey;
	
	Pattern mPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCallbackKey = MessageBus.getInstance().addListener(this);
		setContentView(R.layout.kk_useinfo_rename);
		initViews();
		initSensitivePattern();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra(NAME_TITLE));

		findViewById(R.id.tip).setVisibility(View.GONE);

		right = (TextView) findViewById(R.id.right_tv);
		right.setVisibility(View.VISIBLE);
		right.setText(getString(R.string.kk_done));
		right.setOnClickListener(new UserInfoSaveListener(this));
		
		userinfo = (SessionInfo) getIntent().getSerializableExtra(USERINFO);
		ImageView left = (ImageView) findViewById(R.id.left_iv);
		left.setOnClickListener(new FinishClickListener(this));
		name_ly = findViewById(R.id.user_name_ly);
		des_ly = findViewById(R.id.des_ly);
		school_ly = findViewById(R.id.school_ly);
		
		user_name = (EditText) findViewById(R.id.user_name_et);
		user_del = (ImageView) findViewById(R.id.user_name_del);
		user_name.setText(getIntent().getStringExtra(DES_TXT));
		// Only the name editor opens the soft keyboard; the description and school editors just
		// take focus.
		if (getIntent().getIntExtra("reset", 0) == RESET_NAME) {
			user_name.requestFocus();
			MeshowUtil.toggleKeyboard((Context) this);
		}
		
		des_txt = (EditText) findViewById(R.id.des_et);
		des_count = (TextView) findViewById(R.id.des_count_tv);
		des_del = (ImageView) findViewById(R.id.des_del_bt);
		des_txt.setText(getIntent().getStringExtra(DES_TXT));
		// The counter shows current length over the limit, e.g. a prefilled 12-character
		// description gives "12/100".
		des_count.setText(des_txt.getText().toString().length()+"/100");
		if (getIntent().getIntExtra("reset", 0) == RESET_DES) {
			des_txt.requestFocus();
		}
		
		school_txt = (EditText) findViewById(R.id.school_et);
		school_count = (TextView) findViewById(R.id.school_count_tv);
		school_del = (ImageView) findViewById(R.id.school_del_bt);
		school_txt.setText(getIntent().getStringExtra(SCHOOL_TXT));
		// Same counter scheme with a limit of 40, e.g. an empty school shows "0/40".
		school_count.setText(school_txt.getText().toString().length()+"/40");
		if (getIntent().getIntExtra("reset", 0) == RESET_SCHOOL) {
			school_txt.requestFocus();
		}


		if (getIntent().getIntExtra("reset", 0) == RESET_NAME) {
			des_ly.setVisibility(View.GONE);
			name_ly.setVisibility(View.VISIBLE);
			school_ly.setVisibility(View.GONE);
		} else if (getIntent().getIntExtra("reset", 0) == RESET_DES) {
			name_ly.setVisibility(View.GONE);
			des_ly.setVisibility(View.VISIBLE);
			school_ly.setVisibility(View.GONE);
		} else if (getIntent().getIntExtra("reset", 0) == RESET_SCHOOL) {
			name_ly.setVisibility(View.GONE);
			des_ly.setVisibility(View.GONE);
			school_ly.setVisibility(View.VISIBLE);
		}
		
		
		
		// Sets the initial enabled state from the prefilled text, before the watchers below are
		// attached.
		right.setEnabled(checkSendAble());
		user_del.setOnClickListener(new ClearUserNameListener(this));
		des_del.setOnClickListener(new ClearDescriptionListener(this));
		school_del.setOnClickListener(new ClearSchoolListener(this));

		user_name.addTextChangedListener(new NameInputWatcher(this));
		des_txt.addTextChangedListener(new DescriptionInputWatcher(this));
		school_txt.addTextChangedListener(new SchoolInputWatcher(this));
	}
	
	

	/**
	 * A name needs at least 3 characters, so "ab" (length 2) disables done and "abc" enables it.
	 * Description and school only need to be non-empty, and an unknown reset type always returns
	 * false. The Log calls only trace the outcome.
	 */
	final boolean checkSendAble() {
		boolean ret = true;
		if (getIntent().getIntExtra("reset", 0) == RESET_NAME) {
			if (TextUtils.isEmpty(user_name.getText().toString())
					|| user_name.getText().toString().length() < 3) {
				ret = false;
				Log.i("new", "false");

			} else {
				Log.i("new", "true");
			}
		} else if (getIntent().getIntExtra("reset", 0) == RESET_DES) {
			if (TextUtils.isEmpty(des_txt.getText().toString())) {
				ret = false;
				Log.i("new", "false");

			} else {
				Log.i("new", "true");
			}
		} else if (getIntent().getIntExtra("reset", 0) == RESET_SCHOOL) {
			if (TextUtils.isEmpty(school_txt.getText().toString())) {
				ret = false;
				Log.i("new", "false");

			} else {
				Log.i("new", "true");
			}
		} else{
			ret = false;
		}

		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCallbackKey != null) {
			MessageBus.getInstance().removeListener(mCallbackKey);
			mCallbackKey = null;
		}
	}
	
	/**
	 * Builds one alternation regex "(w1|w2|...)" from the comma-separated word list. The loop
	 * appends "|" after every word, so the final replace swaps that trailing character for the
	 * closing parenthesis. The listed words hold no regex metacharacters, so each alternative
	 * matches literally, and duplicates only repeat an alternative.
	 */
	public void initSensitivePattern() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		String f = "KK开播,KK开播,官方,运营,代理,客服,米秀,小米,巡管,管理,kktv,kktv1,kktv2,kktv3,kktv4,kktv5,kktv6,kktv7,kktv8,kktv9,kk开播";
		for (String p : f.split(",")) {
			sb.append(p + "|");
		}
		sb.replace(sb.length() - 1, sb.length(), ")");
		mPattern = Pattern.compile(sb.toString());
	}

	@Override
	public void onMsg(AppMessage msg) {
		switch (msg.getMessageType()) {		 
		case 40030002:
			// The dialog is dismissed on success and failure alike, before the result code is
			// checked.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			int retFace = msg.getRc();
			if (retFace == 0) {
				userinfo = (SessionInfo) msg.getData();
				user_name.setText(userinfo.getName());
				UserManager.getInstance().setName(userinfo.getName());
				
				// Picks which editor's text to return: description or school by type, with name as
				// the fallback for any other reset value.
				int resetType = getIntent().getIntExtra("reset", 0);
				String resultText = resetType == RESET_DES ? des_txt.getText().toString()
						: resetType == RESET_SCHOOL ? school_txt.getText().toString()
						: user_name.getText().toString();
				getIntent().putExtra(TEXT, resultText);
				setResult(RESULT_OK, getIntent());
				finish();
			} else {
				// On failure the activity stays open, and userinfo's timeout is refreshed from
				// UserManager.
				ErrorCodeMapper.resolveErrorRes(retFace);
				userinfo.setTimeout(UserManager.getInstance().getTimeout());
			}
			break;
		default:
			break;
		}
	}
}
