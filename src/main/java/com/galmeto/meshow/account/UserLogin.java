/*
 * Runs the login screen: the user can type an account and password, pick a recent account from a
 * local log database in a drop-down, or start QQ, Weibo or WeChat authorization. Password and
 * token logins go out as ServerTasks from LoginHelper and are registered with mTaskManager.
 * Replies arrive as AppMessages through the MessageBus listener added in onCreate, and onMsg
 * routes them by message type to handlers that navigate away, open third-party registration or
 * offer a retry. miLoginType records which path started the current attempt and decides which
 * replies are acted on, while isChange and savedToken choose between sending a password and a
 * stored token.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.openplatform.OpenPlatformRegiste;
import com.galmeto.meshow.account.openplatform.QqLoginListener;
import com.galmeto.meshow.account.openplatform.QqOpenPlatform;
import com.galmeto.meshow.account.openplatform.WeiboLoginListener;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.model.Coordinate;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.WeChatLoginInfo;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.util.AlertDialogHelper;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.ConfirmCallback;
import com.galmeto.meshow.util.DialogUtils;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.util.WeiboShareHelper;
import com.galmeto.meshow.util.widget.KeyboardLayout;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.talk.R;
import com.galmeto.talk.wxapi.WXEntryActivity;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Login activity for Meshow
 */
public class UserLogin extends Activity implements UserIdCallback, MessageListener, View.OnClickListener {
	private static final String TAG = "UserLogin";

	public static final int RESULT_CODE_SUCCESS = 1;
	public static final int RESULT_CODE_CANCEL = 2;

	private QqLoginListener qqAuthListener;
	private Tencent mTencent;
	private CustomProgressDialog mProgress;
	LinearLayout buttomBtnLayout;//底部按钮布局
	LinearLayout loginBtnLayout;//登录按钮布局
	KeyboardLayout mRoot;//根布局
	 int 	keyBoardHeight = 0;//键盘和底下有关注布局的高度
	/**
	 * Stays true until the first pre-draw pass has recorded the layout heights, so that
	 * measurement happens only once.
	 */
	boolean mGetBottom=true;
	int mloginBottomHeight;
	int mRootHeight;
	private static final int KEYBOARD_HIDE=32;
	private static final int KEYBOARD_SHOW=16;
	
	EditText mAccountEdit;// 账号输入框
	EditText mPwdEdit;// 密码输入框
	Button loginBtn;//登陆按钮
	ImageButton dropdownBtn;// 下拉按钮
	ImageButton deleteUserNameBtn;// 清除用户名按钮
	ImageButton deletePwdBtn;// 清除密码按钮
	Button showPasswordBtn;// 密码是否明文显示
	/**
	 * Rebuilt by initPopView each time the popup is created; each entry is a map whose "name" key
	 * holds an account and whose "drawable" key holds the delete icon.
	 */
	List list;// 数据列表
	ListView listView;// 下拉的PopView中的实现列表
	PopupWindow popView;// 下拉的PopView，即弹出显示的包含列表的布局
	AccountDropdownAdapter dropDownAdapter;// 弹出列表的适配器
	/**
	 * Token stored for the most recent account, read in dropDownBtn. When it is non-empty and the
	 * account is unedited, onLoginClick sends it through loginSafe; onDestroy resets it to "".
	 */
	String savedToken;
	boolean isShow = false;// 下拉列表是否打开
	boolean isChange = false;// 是否改变，如果文字框中改变了，则存在可能该账号不在列表中
	boolean isFirst = true;

	/**
	 * Passed unchanged to loginWithPassword and UserManager.setLoginType; onLoginSelfCallback
	 * compares it with -3 and -4.
	 */
	int loginType = -2;
	/**
	 * Key returned by MessageBus.addListener; onDestroy hands it back to removeListener so this
	 * activity stops receiving messages.
	 */
	private String mCallbackKey;
	/**
	 * Holds the ServerTasks created by onLoginClick; onDestroy calls startDispatch on it.
	 */
	private ResponseDispatcher mTaskManager = new ResponseDispatcher();
	/**
	 * Replaced in dropDownBtn by the database's recent accounts; index 0 is treated as the most
	 * recent one and prefilled.
	 */
	ArrayList<String> userNameList = new ArrayList<String>();

	/**
	 * Appended to the error-code prefix in onPrepareDialog whenever DIALOG_LOGIN_ERROR is shown.
	 */
	private int mLoginErrorCode;

	/**
	 * Passed as the show/hide flag to toggleProgressDialog by refreshWaitingDialog.
	 */
	private boolean isInLogin = false;

	/**
	 * Captured in onCreateDialog when DIALOG_LOGIN is built, so refreshWaitingDialog can toggle
	 * that same dialog.
	 */
	private ProgressDialog mDialogLogin = null;

	// 打开了登陆界面的房间号
	long miRoomId;
	/**
	 * Fragment name from the launching intent; when no room id was given, it is forwarded to
	 * registration or password recovery and used to reopen MainActivity after login.
	 */
	String msFamilyFragment;

	private static final int DIALOG_LOGIN_ERROR = 0;
	private static final int DIALOG_LOGIN = 1;// 添加登录等待框
	private static final int DIALOG_LOGOUT = 2;


	/**
	 * Static reference set in onCreate and cleared by the close button and by onDestroy.
	 */
	public static Activity instance = null;
	/**
	 * Supplies recent accounts and their tokens, and receives the log operations queued after a
	 * successful login.
	 */
	LoginLogDatabase dbHelper;
	/**
	 * The QQ, Weibo and WeChat loginers are reset together by each third-party button, so at most
	 * the one for the current path is non-null; it is sent to OpenPlatformRegiste as the "loginer"
	 * extra.
	 */
	QqOpenPlatform mQQLoginer;
	WeiboLogin mWeiboLoger;
	WeChatLogin mWeChatLoginer;
	private WeiboShareHelper mWeiboUtil;
	/**
	 * Login path of the current attempt: 0 for password or token, 1 for QQ, 2 for Weibo, 20 for
	 * WeChat. onMsg and handlerRegister also check for 11.
	 */
	int miLoginType;
	public static final String URL_ACTIVITY_CALLBACK = "meshow://WeiboBackActivity?from=UserLogin";

	/**
	 * The clear-account button's own layout params object, captured in dropDownBtn; the account
	 * focus listener edits its right margin in place.
	 */
	LayoutParams params;

	Handler mHandler = new KeyboardHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.logDebug("UserLogin", "seeWeiBo oncreate " + this );
		// The layout must be set before any findViewById call below, including those inside inits.
		setContentView(R.layout.kk_user_login_new);// 设置布局
		instance = this;
		// Registered before any login can start, so replies already reach onMsg when the first
		// request returns.
		mCallbackKey = MessageBus.getInstance().addListener(this);// 跟踪消息事件
		
		buttomBtnLayout=(LinearLayout) findViewById(R.id.bottom_btn_layout);
		loginBtnLayout=(LinearLayout) findViewById(R.id.login_btn_layout);

		// Must exist before inits, because dropDownBtn reads the recent accounts and tokens from
		// it.
		dbHelper = LoginLogDatabase.getInstance(UserLogin.this);// 获取数据操作
		inits();// 初始化
		getExtraData();

		// The QQAuth instance is held in a static MeshowUtil field, so it is created once and
		// reused by later instances; qqLoginButtonClick relies on it being non-null.
		if (MeshowUtil.qqAuth == null) {
			MeshowUtil.qqAuth = QQAuth
					.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		}
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
					getApplicationContext());
		}
		
		initScreenFit();
		mRoot = (KeyboardLayout) findViewById(R.id.root_view);
		mRoot.setOnKeyboardStateChangeListener(new KeyboardStateListener(this));
		
		// By pre-draw time the views are measured, so the root and bottom-bar heights are real.
		// The flag limits recording to the first pass, and returning true lets drawing continue.
		mRoot.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if(mGetBottom==true){
					mRootHeight=mRoot.getMeasuredHeight();
					mloginBottomHeight=buttomBtnLayout.getMeasuredHeight();
					keyBoardHeight=MeshowUtil.dpToPx(UserLogin.this,60);
					mGetBottom=false;
				}
				return true;
			}
		});
		// Setting a listener makes the root clickable, so taps on empty parts of the screen are
		// consumed by the root view.
		mRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// If the Weibo helper cannot be built, mWeiboUtil stays null: Weibo login then does
		// nothing, and onNewIntent and onActivityResult skip it.
		try {
			mWeiboUtil = new WeiboShareHelper(this, savedInstanceState);
		}catch(Exception e){
			e.printStackTrace();
		}
		// This may start a third-party login right away from the launching intent, once the Weibo
		// helper exists. The qq flag is checked on its own, while weibo takes priority over wechat.
		isOtherLogin();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);	
		// Weibo results delivered as a new intent to this existing instance are passed to the
		// helper.
		if(mWeiboUtil!=null){
			mWeiboUtil.handleResponse(intent);
		}
	}

	private void isOtherLogin(){
		if(getIntent().getBooleanExtra("qq", false)){
			// The click handlers ignore their View argument, so passing null is enough to start
			// them from here.
			qqLoginButtonClick(null);
		}
		if(getIntent().getBooleanExtra("weibo", false)){
			microbloggingButtonClick(null);
		}else if(getIntent().getBooleanExtra("wechat", false)){	
			weChatLogin(null);
		}	
	}
	/**
	 * 适应应用屏幕的高宽度(屏幕长边不大于800时适用屏幕调节)
	 */
	private void initScreenFit() {
		int screenlong = AppPaths.screenLongSide;
		// 公用高度
		if (screenlong <= 800) {
			int logoImgTopMarginOffset = 34;
			int logoImgBottomMarginOffset =20;

			// 登陆图片top margin
			int logoImgTopMarginValue = MeshowUtil.dpToPx(this,logoImgTopMarginOffset);
			// 输账号密码边框top margin
			int leghtValue = logoImgTopMarginValue
					+ MeshowUtil.dpToPx(this,logoImgBottomMarginOffset);

			ImageView iv = (ImageView) findViewById(R.id.login_top_bg);
			// 将图片layout的top margin 改变
			LayoutParams l = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			l.setMargins(0, logoImgTopMarginValue, 0, 0);
			l.addRule(RelativeLayout.CENTER_HORIZONTAL);
			iv.setLayoutParams(l);

			// 输账号密码边框
			int edtViewTopMarginOffset = 101;
			int edtViewHMarginOffset = 11;

			// 输账号密码布局top margin
			int edtViewTopMarginValue = leghtValue
					+ MeshowUtil.dpToPx(this,
							edtViewTopMarginOffset);

			// 输账号密码布局
			RelativeLayout loginEditLayout = (RelativeLayout) findViewById(R.id.login_edit_layout);
			LayoutParams lp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(MeshowUtil.dpToPx(this,
					edtViewHMarginOffset), edtViewTopMarginValue, MeshowUtil
					.dpToPx(this, edtViewHMarginOffset), 0);
			loginEditLayout.setLayoutParams(lp);

		}

	}

	private void getExtraData() {
		// -1 marks a launch without a room, which later decides where a successful login returns
		// to.
		miRoomId = getIntent().getLongExtra("roomId", -1);
		msFamilyFragment = getIntent().getStringExtra("Fragment");
		LogUtil.logInfo("UserLogin","hahahaha,"+ msFamilyFragment);
	}

	private void inits() {
		initLoginProgress();// 添加登录等待框
		((ImageView) findViewById(R.id.login_close_btn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Finishing alone leaves the static reference set, so it is cleared here
						// as well.
						finish();
						if (instance != null) {
							instance = null;
						}
					}
				});
		((Button)findViewById(R.id.register_btn)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onRegisterClick();
			}
		});
		((LinearLayout)findViewById(R.id.login_forget_layout)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onForGetPassWord();
			}
		});
		// 初始化用于输入账号密码的View
		initLoginEditView();
	}

	private void onDropdownClick(View v) {
		if (null == userNameList || userNameList.size() < 0) {
			return;
		}
		// An existing popup is shown or dismissed depending on isShow; dismissing also fires
		// onDismissListener, which repeats the reset.
		if (popView != null) {
			if (!isShow) {
				popView.showAsDropDown(mAccountEdit);
				deleteUserNameBtn.setVisibility(View.GONE);
				mAccountEdit.setCursorVisible(false);
				dropdownBtn.setImageResource(R.drawable.kk_active_arrow_up);
				isShow = true;
			} else {
				isShow = false;
				popView.dismiss();
				popView = null;
				dropdownBtn.setImageResource(R.drawable.kk_active_arrow_down);
			}
		} else {
			// initPopView resets isShow to false, so right after building the popup the show
			// branch below is taken.
			initPopView(userNameList);

			if (!isShow) {
				isShow = true;
				popView.showAsDropDown(mAccountEdit);
				deleteUserNameBtn.setVisibility(View.GONE);
				mAccountEdit.setCursorVisible(false);
				dropdownBtn.setImageResource(R.drawable.kk_active_arrow_up);
			} else {
				isShow = false;
				popView.dismiss();
				popView = null;
				dropdownBtn.setImageResource(R.drawable.kk_active_arrow_down);
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Touches no view consumed only clear the flag; an open popup is not dismissed here.
		isShow = false;
		return super.onTouchEvent(event);
	}

	/**
	 * 显示进度框，包含检测是否初始化了dialog对象
	 */
	final void showLoginProgress() {
		// Creates the dialog on demand, so this also works after onDestroy has set mProgress to
		// null.
		initLoginProgress();
		mProgress.show();
	}

	/**
	 * 隐藏进度框
	 */
	private void dismissLoginProgress() {
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
	}

	/**
	 * 初始化进度框
	 */
	private void initLoginProgress() {
		if (mProgress == null) {
			mProgress = new CustomProgressDialog(this);
			mProgress.setMessage(getString(R.string.kk_logining));
			// Neither back nor an outside touch can close it, so only dismissLoginProgress hides
			// it.
			mProgress.setCanceledOnTouchOutside(false);
			mProgress.setCancelable(false);

		}
	}



	/**
	 * 判断用户名和密码的长度，然后做出相对应的提示
	 */
	private boolean checkLength() {
		// The account needs at least 3 characters and the password at least 6. Example: "ab" with
		// "1234567" fails the account check, shows only the account tip, focuses that field and
		// returns false.
		boolean boolName = true;
		boolean boolpwd = true;
		String sAccounts = mAccountEdit.getText().toString();
		String sPwds = mPwdEdit.getText().toString();

		if (sAccounts == null || sAccounts.length() < 3) {
			boolName = false;
		}
		if (sPwds == null || sPwds.length() < 6) {
			boolpwd = false;
		}

		if (!boolName) {
			String mAccountsLengthTip = getString(
					R.string.account_length_min_tip, 3);// 账号不能小于3位数
			MeshowUtil.showToast(this, mAccountsLengthTip);
			mAccountEdit.requestFocus();
		} else if (!boolpwd) {
			mPwdEdit.requestFocus();
			String mPwdLengthTip = getString(
					R.string.pwd_length_tip, 6);// 用户密码不能小于6位数
			MeshowUtil.showToast(this, mPwdLengthTip);
		}

		return (boolName && boolpwd);

	}



	/**
	 * @param requestCode
	 *            向第三方应用发送请求的时候传的值，在第三方完成后，如果要返回应用，会在Intent中携带该值
	 * @param resultCode
	 *            第三方应用返回后的状态值
	 * @param data
	 *            包含第三方应用返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(mWeiboUtil!=null){
			// Passes the result of Weibo's authorization activity to the helper so it can finish
			// the auth flow.
			mWeiboUtil.authorizeCallback(requestCode, resultCode, data);
		}
		
	}

	/**
	 * 初始化用于用户输入账号密码的View
	 */
	private void initLoginEditView() {
		mAccountEdit = (EditText) findViewById(R.id.edit_account);// 账号编辑框
		mPwdEdit = (EditText) findViewById(R.id.edit_pwd);// 密码编辑框
		loginBtn = (Button) findViewById(R.id.login_btn);// 登录按钮
		// Runs after the fields and login button are found, because it prefills them and may
		// disable the button.
		dropDownBtn();
		
		// The watchers are added after dropDownBtn has prefilled the fields, so that prefill does
		// not reach them.
		mAccountEdit.addTextChangedListener(watcherMAccountEdit);
		mPwdEdit.addTextChangedListener(watcher);

		// 账号的下拉列表
		isShow = false;
		mAccountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					// Sets a 5dp right margin on the shared params object; the branch below
					// replaces it with 30dp when the drop-down arrow is visible, keeping the clear
					// button clear of the arrow.
					params.setMargins(0, 0, MeshowUtil.dpToPx(
							UserLogin.this, 5), 0);
					isShow = false;
					if (mAccountEdit.getText().length() > 0) {
						deleteUserNameBtn.setVisibility(View.VISIBLE);
						mAccountEdit.setCursorVisible(true);
						if (dropdownBtn.getVisibility() != View.GONE) {
							LayoutParams layoutParams = (LayoutParams) deleteUserNameBtn
									.getLayoutParams();
							layoutParams.setMargins(0, 0, MeshowUtil.dpToPx(
									UserLogin.this, 30), 0);
							deleteUserNameBtn.setLayoutParams(layoutParams);
						}

					}
				} else {
					// Leaving the account field changes nothing by itself: an edit marks the
					// account as changed (LoginAccountWatcher), so an untouched saved account
					// still logs in with its saved token.
					if (mAccountEdit.getText().length() > 0) {
						deleteUserNameBtn.setVisibility(View.GONE);
						mAccountEdit.setCursorVisible(false);
					} else {
						isChange = false;
					}
				}

			}
		});
		// 密码框是否获取到焦点
		mPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// With focus, the clear button is shown only when there is text, otherwise the
				// show-password toggle is shown; on losing focus the toggle comes back only while
				// the password is unmasked.
				if (hasFocus) {
					if (mPwdEdit.getText().length() > 0) {
						deletePwdBtn.setVisibility(View.VISIBLE);
						showPasswordBtn.setVisibility(View.GONE);
						mPwdEdit.setCursorVisible(true);
					} else {
						deletePwdBtn.setVisibility(View.GONE);
						showPasswordBtn.setVisibility(View.VISIBLE);
					}
				} else {
					deletePwdBtn.setVisibility(View.GONE);
					if (!isCheckedNew) {
						showPasswordBtn.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// 登录按钮
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 onLoginClick();
			}
		});
		mAccountEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the default touch handling, such as focus and cursor
				// placement, in place.
				return false;
			}

		});

	}

	/**
	 * 讲下拉按钮图标显示出来，并设置监听事件
	 */
	private void dropDownBtn() {
		dropdownBtn = (ImageButton) findViewById(R.id.dropdown_button);// 下拉按钮
		deletePwdBtn = (ImageButton) findViewById(R.id.delete_pwd_button);// 密码编辑框后的叉号
		deleteUserNameBtn = (ImageButton) findViewById(R.id.delete_account_button);// 账号编辑框后的叉号
		showPasswordBtn = (Button) findViewById(R.id.is_show_password);// 显示密码复选框
		// The drop-down only lists what the database returns; an empty list hides the arrow in the
		// else branch.
		userNameList = dbHelper.getRecentAccounts();// 初始化可供选择登录账号列表

		dropdownBtn.setOnClickListener(this);// 设置监听

		if (userNameList.size() > 0) {// 如果列表数>0
			dropdownBtn.setOnClickListener(this);

			// 数据库获取最近的一个账号，然后取其对应内容
			String lastAccount = userNameList.get(0);
			mAccountEdit.setText(lastAccount);
			// When a token is saved for the last account, 12 asterisks fill the password field.
			// That passes the 6-character check in checkLength, and onLoginClick sends savedToken
			// through loginSafe instead of this text.
			savedToken = dbHelper.getTokenByAccount(lastAccount);
			if (null != savedToken && !savedToken.equalsIgnoreCase("")) {
				mPwdEdit.setText("************");
				isCheckedNew = true;
				showPasswordBtn.setVisibility(View.GONE);
				showPasswordBtn
						.setBackgroundResource(R.drawable.kk_merger_enroll_show_btn);
				mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			// Records the current loginType with UserManager whenever a saved account is
			// prefilled.
			UserManager.getInstance().setLoginType(loginType);

		} else {
			// With no saved accounts, the arrow is hidden and the login button starts disabled.
			dropdownBtn.setVisibility(View.GONE);
			showPasswordBtn.setVisibility(View.VISIBLE);
			loginBtn.setEnabled(false);
		}

		deleteUserNameBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the account also clears the password, since prefilled asterisks belong
				// to the removed account's token, and masks the field again.
				mAccountEdit.setText("");
				mPwdEdit.setText("");
				showPasswordBtn.setVisibility(View.VISIBLE);
				showPasswordBtn
						.setBackgroundResource(R.drawable.kk_merger_enroll_hide_btn);
				deleteUserNameBtn.setVisibility(View.GONE);
				mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				mAccountEdit.requestFocus();

			}
		});
		deletePwdBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showPasswordBtn.setVisibility(View.VISIBLE);
				showPasswordBtn
						.setBackgroundResource(R.drawable.kk_merger_enroll_hide_btn);
				// Clearing the password restores masking and hands focus back to the password
				// field.
				mPwdEdit.setText("");
				mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				deletePwdBtn.setVisibility(View.GONE);
				mPwdEdit.requestFocus();
			}
		});
		params = (LayoutParams) deleteUserNameBtn
				.getLayoutParams();
		// setMargins takes pixels, so this is a 5-pixel right margin; the 30dp margin below
		// applies when the arrow is visible.
		params.setMargins(0, 0, 5, 0);
		if (dropdownBtn.getVisibility() != View.GONE) {
			LayoutParams layoutParams = (LayoutParams) deleteUserNameBtn
					.getLayoutParams();
			layoutParams.setMargins(0, 0, MeshowUtil.dpToPx(this, 30), 0);
			deleteUserNameBtn.setLayoutParams(layoutParams);
		}
		// isChange starts false, so a prefilled token is used unless the account is later edited.
		mAccountEdit.setCursorVisible(false);
		isChange = false;
		deleteUserNameBtn.setVisibility(View.GONE);
		showPasswordBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isCheckedNew true means the password is masked: each tap swaps the input type
				// between visible and masked password and updates the icon.
				if (isCheckedNew) {
					isCheckedNew = false;
					showPasswordBtn
							.setBackgroundResource(R.drawable.kk_merger_enroll_hide_btn);
					mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					isCheckedNew = true;
					showPasswordBtn
							.setBackgroundResource(R.drawable.kk_merger_enroll_show_btn);
					mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
	}

	/**
	 * 显示下拉列表中的内容
	 * 
	 * @param dataList 账号列表
	 */
	private void initPopView(ArrayList dataList) {
		list = new ArrayList();
		for (int i = 0; i < dataList.size(); i++) {
			// Each map's keys match the from array, so the account goes to R.id.textview and the
			// icon to R.id.delete in each row.
			HashMap item = new HashMap();
			item.put("name", dataList.get(i));
			item.put("drawable", R.drawable.kk_kecked_dialog_close_normal);
			list.add(item);
		}

		String[] from = { "name", "drawable" };
		int[] to = { R.id.textview, R.id.delete };
		dropDownAdapter = new AccountDropdownAdapter(UserLogin.this,
				UserLogin.this, list, from, to);
		listView = new ListView(UserLogin.this);
		listView.setAdapter(dropDownAdapter);
		listView.setDivider(getResources().getDrawable(
				R.drawable.kk_box_line));

		// The width is the account field's current measured width, so the field must already be
		// laid out. The popup is focusable, outside-touchable and has a background, so touching
		// outside it dismisses it and fires onDismissListener.
		popView = new PopupWindow(listView, mAccountEdit.getWidth(),
				LayoutParams.WRAP_CONTENT, true); // 创建下拉列表的PopView
		popView.setOutsideTouchable(true);
		popView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.kk_box_bg));

		popView.setOnDismissListener(onDismissListener);
		isShow = false;
	}

	// 下拉列表关闭的监听接口
	PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			// Resets the open flag, the popup reference and the arrow icon however the popup was
			// closed, so the next click builds a fresh one.
			isShow = false;
			popView = null;
			dropdownBtn
					.setImageResource(R.drawable.kk_active_arrow_down);
			if (mAccountEdit != null) {// onDestroy clears the field before it dismisses the popup
				mAccountEdit.requestFocus();
			}
		}
	};

	/**
	 * 删除下拉列表中某个账号的确认对话框
	 * 
	 * @param list
	 * @param position
	 */
	public void buildDialoge(final ArrayList list,
			final int position) {

		final MessageDialogBuilder builder = new MessageDialogBuilder(this);
		builder.setPositiveColor(getResources().getColor(
				R.color.kk_custom_dialog_btn_stake_color)); // 设置确认按钮的文本颜色
		builder.setMessage(R.string.delete_account_info);
		builder.setCheckBox(true, " "
				+ getString(R.string.delete_account_chat_msg));
		// The confirm button hands the list, the position and the builder, whose checkbox state it
		// may read, to DeleteAccountListener; cancel has no action.
		builder.setPositiveButton(R.string.delete_account_btn,
				new DeleteAccountListener(this, list, position, builder));
		builder.setNegativeButton(R.string.kk_cancel, null);
		builder.create().show();
	}
	/**
	 * 微信登录
	 */
	public void weChatLogin(View view){
		// Nothing happens unless checkWeChat passes; it shows its own dialog when WeChat is
		// missing or too old.
		if(checkWeChat()){
			mWeiboLoger = null;
			mWeChatLoginer = null;
			mQQLoginer = null;
			// Kept so onMsgParser can fill it with the openId and tokens from message 2108 before
			// calling login.
			mWeChatLoginer = new WeChatLogin();
			miLoginType = 20;
			// WXEntryActivity starts the WeChat authorization; its reply is handled in onMsgParser
			// under message type 2110.
			Intent intent = new Intent(this, WXEntryActivity.class);
			intent.putExtra("loginType", "wechat_login");
			startActivity(intent);
		}
	}
	/**
	 * 微博登录
	 * @param view
	 */
	public void microbloggingButtonClick(View view) {
		// The type and loginers are reset before the null check, so without the Weibo helper this
		// clears the state and starts nothing.
		miLoginType = 2;
		mQQLoginer = null;
		mWeiboLoger = null;
		mWeChatLoginer = null;

		if (mWeiboUtil != null) {
			mWeiboLoger = new WeiboLogin(mWeiboUtil);
			if (mWeiboUtil != null) {
				WeiboLoginListener loginListener = new WeiboLoginListener(UserLogin.this, mWeiboLoger);
				mWeiboUtil.authorize(loginListener);
			}
		}
	}

	/**
	 * qq登录
	 * 
	 * @param view
	 */
	public void qqLoginButtonClick(View view) {
		mWeiboLoger = null;
		mQQLoginer = null;
		mWeChatLoginer = null;
		miLoginType = 1;
		mQQLoginer = new QqOpenPlatform();
		// When a QQ session is already valid this call only logs out; an authorization starts only
		// when no valid session exists.
		if (!MeshowUtil.qqAuth.isSessionValid()) {
			qqAuthListener = new QqLoginListener(UserLogin.this,
					mQQLoginer);
			MeshowUtil.qqAuth.login(UserLogin.this, "all",
					qqAuthListener);
		} else {
			MeshowUtil.qqAuth.logout(this);
		}
	}

	/**
	 * 判断是否安装微信，是否提示安装微信
	 */
	private final String WECHAT_PACKAGE = "com.tencent.mm";
	private final String WECHAT_DOWLOAD_URL = "http://weixin.qq.com/m";
	public boolean checkWeChat() {
		boolean isWeixinInstalled = false;
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws NameNotFoundException when WeChat is absent, leaving
			// packageInfo null and the installed flag false.
			packageInfo = getPackageManager().getPackageInfo(WECHAT_PACKAGE,
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			isWeixinInstalled = true;
		}
		if (!isWeixinInstalled) {
			// 未安装微信
			showDialog(UserLogin.this,
					R.string.wechat_not_install, R.string.wechat_title_tip,
					R.string.wechat_confirm, R.string.wechat_donfirm);
			return false;
		} else {
			IWXAPI wxApi = WXAPIFactory.createWXAPI(UserLogin.this,
					"YOUR_WECHAT_APP_ID");
			// The app passes if its supported API level is at least 570425345, or if the reported
			// level is exactly 0; otherwise the update dialog is shown.
			boolean iswxInstalled = wxApi.getWXAppSupportAPI() >= 570425345 ? true
					: false;
			iswxInstalled = wxApi.getWXAppSupportAPI() == 0 ? true
					: iswxInstalled;
			if (!iswxInstalled) {
				showDialog(UserLogin.this,
						R.string.wechat_update_install,
						R.string.wechat_title_tip, R.string.wechat_confirm,
						R.string.wechat_donfirm);
				return false;
			}
		}
		return true;
	}
	private void showDialog(Context context, int contentId, int titleId,
			int btnId1, int btnId2) {
		// The positive button opens the WeChat download page in a browser and the negative one
		// does nothing; the dialog cannot be cancelled, so one of them must be pressed.
		MessageDialogBuilder builder = new MessageDialogBuilder(context);
		builder.setMessage(contentId);
		builder.setPositiveButton(btnId1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				startDefaultBrowser();
			}
		});
		builder.setNegativeButton(btnId2, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * 使用系统浏览器下载微信
	 */
	final void startDefaultBrowser() {
		// An ACTION_VIEW intent on the download URL lets the system choose the browser.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(WECHAT_DOWLOAD_URL);
		intent.setData(content_url);
		startActivity(intent);
	}

	/**
	 * 忘记密码的点击事件
	 */
	final void onForGetPassWord() {
		// Counts the click in both the Umeng and StatHelper statistics before opening recovery.
		MobclickAgent.onEvent(this, "2311"); // 忘记密码点击量
		StatHelper.reportEvent(StatHelper.STAT_CODE_15, "2311");// 忘记密码点击
		Intent intent = new Intent(UserLogin.this,
				ForgotPassWordActivity.class);
		intent.putExtra("phoneSmsType", 40000010);
		// A positive room id takes priority: the room and backClass are forwarded instead of the
		// fragment. Unlike registration, this screen stays open underneath.
		if (miRoomId > 0) {
			intent.putExtra("backClass", "talk.chatroom");
			intent.putExtra("roomId", miRoomId);
		} else if (!TextUtils.isEmpty(msFamilyFragment)) {
			intent.putExtra("Fragment", msFamilyFragment);
		}
		startActivity(intent);
	}
	/**
	 * 注册的点击事件
	 */
	final void onRegisterClick() {
		Intent intent = new Intent(UserLogin.this, UserRegister.class);
		if (miRoomId > 0) {
			intent.putExtra("backClass", "talk.chatroom");
			intent.putExtra("roomId", miRoomId);
		} else if (!TextUtils.isEmpty(msFamilyFragment)) {
			intent.putExtra("Fragment", msFamilyFragment);
		}
		startActivity(intent);
		// Registration replaces this screen, so the activity finishes right after starting it.
		finish();
	}
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_LOGIN_ERROR:
			dialog = DialogUtils.createAlertDialog(this, R.string.login_failed);
			break;
		case DIALOG_LOGIN:
			dialog = DialogUtils.createProgressDialog(this, R.string.at_login);
			mDialogLogin = (ProgressDialog) dialog;
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_LOGIN_ERROR:
			((AlertDialog) dialog).setMessage(getString(R.string.error_code_prefix) + mLoginErrorCode);
			break;

		default:
			break;
		}
	}

	private void refreshWaitingDialog() {
		// Shows or hides the managed DIALOG_LOGIN according to isInLogin.
		DialogUtils.toggleProgressDialog(this, mDialogLogin, DIALOG_LOGIN, isInLogin);
	}
	

	

	/**
	 * Field initializers run when the object is constructed, so both text watchers already exist
	 * when initLoginEditView attaches them.
	 */
	private TextWatcher watcher = new LoginPasswordWatcher(UserLogin.this);
	/**
	 * True means the password field is masked; it starts masked.
	 */
	boolean isCheckedNew = true;

	/**
	 * 这是onClick回调接口中的方法
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		// In this class only dropdownBtn is given this listener, so every call toggles the account
		// drop-down.
		onDropdownClick(view);
	}

	// 销毁Activity
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		mWeiboLoger = null;
		mWeChatLoginer = null;
		mQQLoginer = null;
		MessageBus.getInstance().removeListener(mCallbackKey);
		mCallbackKey = null;
		// The fields are cleared before the popup is dismissed, which is why the dismiss listener
		// checks mAccountEdit for null.
		mAccountEdit = null;
		mPwdEdit = null;
		dismissLoginProgress();// 隐藏进度框
		mProgress = null;
		if (qqAuthListener != null) {
			// Cancelling the pending QQ listener ends an authorization still in progress when the
			// screen goes away.
			qqAuthListener.onCancel();
			qqAuthListener = null;
		}
		if (popView != null) {
			popView.dismiss();
			popView = null;
		}
		savedToken = "";
		isFirst = true;
		mTaskManager.startDispatch();
		if(mWeiboUtil!=null)
			mWeiboUtil.release();
		mWeiboUtil = null;
	}


	@Override
	public void getUserId(long requestId) {
		// Stores the id passed back through UserIdCallback in UserManager.
		UserManager.getInstance().setUserId(requestId);
	}

	
	/**
	 * 登录验证
	 */
	public void onLoginClick() {
		// Set before validation, so even a rejected attempt switches onMsg to the password path;
		// it also lets 10001013 replies through the filter.
		miLoginType = 0;// 设置登录标志
		
		// 判断用户名和密码的长度，然后做出相对应的提示
		if (checkLength()) {
			// The progress dialog appears only after the length check passes, and later replies in
			// onMsg dismiss it.
			showLoginProgress();// 显示登录等待框
			MeshowUtil.hideKeyboard(this, mPwdEdit);// 隐藏键盘
			// The typed password is used when the account or password was edited. Otherwise the
			// saved token is used if there is one, and the typed password as a last resort.
			if (isChange) {
				String Account = mAccountEdit.getText()
						.toString();
				String pwd = mPwdEdit.getText().toString();
				ServerTask task = LoginHelper.getInstance()
						.loginWithPassword(Account, pwd,
								loginType);
				if (null != task) {
					mTaskManager.addCallback(task);
				}
			} else {
				if (savedToken != null
						&& !savedToken.equalsIgnoreCase("")) {
					ServerTask task = LoginHelper.getInstance()
							.loginSafe(savedToken);
					if (null != task) {
						mTaskManager.addCallback(task);
					}
				} else {
					String Account = mAccountEdit.getText()
							.toString();
					String pwd = mPwdEdit.getText().toString();
					ServerTask task = LoginHelper.getInstance()
							.loginWithPassword(Account, pwd,
									loginType);
					if (null != task) {
						mTaskManager.addCallback(task);
					}
				}
			}
		}

	}
	

	/**
	 * 回调信息
	 */
	@Override
	public void onMsg(AppMessage message) {
		LogUtil.logInfo("UserLogin", "onMsg->" + message.getMessageType());
		switch (message.getMessageType()) {
		// Dismisses the progress dialog before handing the reply to onLoginTecentCallback, which
		// may navigate away or show a retry dialog.
		case 7009:// 用户请求登录的回调
			dismissLoginProgress();
			onLoginTecentCallback(message);// 请求用户登录
			break;
		case 10090:
			// This message type only shows the progress dialog again; no other state changes.
			showLoginProgress();
			break;
		case 10001006:
			dismissLoginProgress();
			handlerRegister(message);
			break;
		case 10001013:// 用户请求登录的回调
			// Replies of this type are ignored unless miLoginType is 0, 1, 2, 11 or 20.
			if (miLoginType != 0 && miLoginType != 2 && miLoginType != 11
					&& miLoginType != 1 && miLoginType != 20) {
				break;
			}
			onLoginSelfCallback(message);// 请求第三方登录
			break;
		default:
			// Types not listed above go to onMsgParser, which handles the WeChat replies 2108 and
			// 2110 and ignores the rest.
			onMsgParser(message);
		    break;
		}
	}

	private void handlerRegister(AppMessage message) {
		message.getRc();
		// Registration replies are acted on only while miLoginType is 11.
		if (miLoginType == 11) {
			if (message.getRc() != 0) {
				MessageDialogBuilder builder = new MessageDialogBuilder(this);
				builder.setTitle(R.string.app_name);
				builder.setMessage(getString(ErrorCodeMapper.resolveErrorRes(message.getRc())));
				builder.setPositiveButton(R.string.kk_retry, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Retry runs onLoginClick, which makes the next attempt a password or
						// token login.
						onLoginClick();
					}
				});
				builder.setNegativeButton(R.string.kk_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.create().show();
			} else {
				UserManager.getInstance().onRegisterSuccess();
				Intent intent = new Intent(this, RegisterSuccess.class);
				if (message.getData() != null) {
					// The room list is copied into a new ArrayList before it is put on the intent
					// as the "rooms" extra.
					ArrayList list = (ArrayList) new ArrayList((ArrayList) message.getData());
					LogUtil.logInfo(TAG, "roomList->" + list.size());
					intent.putExtra("rooms", list);
				}
				String backClass = getIntent().getStringExtra("backClass");
				// RegisterSuccess opens only when a room id or a fragment was supplied, but the
				// activity finishes in either case.
				if (miRoomId != -1) {
					intent.putExtra("backClass", backClass);
					intent.putExtra("roomId", miRoomId);
					startActivity(intent);
				} else if (!TextUtils.isEmpty(msFamilyFragment)) {
					intent.putExtra("Fragment", msFamilyFragment);
					startActivity(intent);
				}
				finish();
			}
		}
	}
	
	/**
	 * 用户登录腾讯，回调处理机制
	 * 请求用户登录
	 * @param message
	 */
	private void onLoginTecentCallback(AppMessage message) {
		boolean hasCoordinate = false;
		int returnCode = message.getRc();
		// Not-registered replies end here without a dialog or navigation.
		if (returnCode == 1070103) {// 用户未注册
			return;
		}

		if (returnCode == 0) {
			UserManager.getInstance().onLoginSuccess();

			String oldUserid = UserManager.getInstance().getLoginUserId();
			String userid = message.getHParam();
			int platform = message.getILParam();
			// After a password login that switched accounts, two log operations are queued: one
			// with the new and old ids and the platform, then one for the old id alone.
			if (miLoginType == 0 && oldUserid != null && userid != null
					&& !oldUserid.equalsIgnoreCase(userid)) {
				dbHelper.enqueueLogOperation(userid, oldUserid,
						platform, 2);
				dbHelper.enqueueLogOperation(null, oldUserid, 0,
						3);
			}

			// 坐标信息
			Coordinate coorinate = (Coordinate) message.getData();
			if (coorinate != null) {
				// Both coordinates must be positive. Example: (0, 35) gives no dialog, while (12,
				// 35) shows AlertDialogHelper first. A null coordinate also means no dialog.
				if (coorinate.getX() <= 0 || coorinate.getY() <= 0) {
					hasCoordinate = false;
				} else {
					hasCoordinate = true;
				}
			}
			// Without a room, a non-empty fragment reopens MainActivity with CLEAR_TOP before
			// finishing; with a room, the backClass action is started with the room id. A
			// coordinate dialog delays either route until it is dismissed.
			if (-1 == UserLogin.this.miRoomId) {
				// 如果有坐标信息
				if (hasCoordinate == true) {
					AlertDialogHelper dialogHelper = new AlertDialogHelper(
							this, coorinate.getX(), coorinate.getY());
					dialogHelper
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {

									String famFragment = msFamilyFragment;
									if (!TextUtils.isEmpty(famFragment)) {
										Intent intent = new Intent(
												UserLogin.this,
												MainActivity.class);
										intent.putExtra("Fragment",
												famFragment);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
									}
									finish();
								}
							});
					dialogHelper.show();
				} else {
					String famFragment = msFamilyFragment;
					if (!TextUtils.isEmpty(famFragment)) {
						Intent intent = new Intent(this, MainActivity.class);
						intent.putExtra("Fragment", famFragment);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					finish();
				}

			} else {
				if (hasCoordinate == true) {
					AlertDialogHelper dialogHelper = new AlertDialogHelper(
							this, coorinate.getX(), coorinate.getY());

					dialogHelper
							.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									Intent intent = new Intent();
									// REORDER_TO_FRONT brings an existing instance of the target
									// activity forward instead of stacking a new one.
									intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									String backClass = getIntent()
											.getStringExtra("backClass");
									intent.setAction(backClass);
									LogUtil.logInfo(TAG,"roomId=" + UserLogin.this.miRoomId);
									intent.putExtra("roomId",
											UserLogin.this.miRoomId);
									startActivity(intent);
									finish();
								}
							});
					dialogHelper.show();
				} else {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					String backClass = getIntent().getStringExtra("backClass");
					intent.setAction(backClass);
					LogUtil.logInfo(TAG,"roomId=" + UserLogin.this.miRoomId);
					intent.putExtra("roomId", UserLogin.this.miRoomId);
					startActivity(intent);
					finish();
				}
			}
		} else {
			// Any other code shows its mapped error text with a retry that repeats onLoginClick.
			showRetryDialog(getString(ErrorCodeMapper.resolveErrorRes(returnCode)));
		}

	}
	
	/**
	 * 弹出对话框，对话框内容是返回码抽象成的字符串，点击重试则重新登录
	 * @param errorMsg error message
	 */
	private void showRetryDialog(String errorMsg){
		// Confirm always re-runs onLoginClick, so a retry after a failed third-party attempt
		// becomes a password or token login.
		DialogUtils.showConfirmDialog(this, new ConfirmCallback() {
			@Override
			public void onConfirm() {
				onLoginClick();
			}

			@Override
			public void onCancel() {
			}
		}, errorMsg);
	}
	
	/**
	 * 第三方用户登录回调处理
	 * 请求第三方登录
	 * @param message 消息参数
	 */
	private void onLoginSelfCallback(AppMessage message) {
		int iReturnCode = message.getRc();
		// A zero code returns at once and leaves the progress dialog as it is.
		if (iReturnCode == 0) {
			return;
		} else {
			dismissLoginProgress();// 隐藏登录等待框
			LogUtil.logError(TAG, "login failed->" + iReturnCode + ",miLoginType = " + miLoginType);// 打印出错返回码
		} 

		// For an unregistered account, a password login only gets a retry dialog (each loginType
		// branch shows the same text). Weibo, QQ and WeChat open OpenPlatformRegiste with the
		// room, backClass and the matching loginer, then finish.
		if (iReturnCode == 1070103) {
			if (miLoginType == 0) {// 正常登录
				if (loginType == -3) {
					showRetryDialog(getString(R.string.kk_not_registered));
				} else if (loginType == -4) {
					showRetryDialog(getString(R.string.kk_not_registered));
				} else {// 其他登录形式
					showRetryDialog(getString(R.string.kk_not_registered));
				}

			} else if (miLoginType == 2) {// 微博登录
				LogUtil.logVerbose(TAG, "==>not registed and registe this uid");
				Intent intent = new Intent(UserLogin.this,
						OpenPlatformRegiste.class);// 开启第三方注册Activity
				intent.putExtra("roomId", miRoomId);// 携带房间号
				String className = getIntent().getStringExtra("backClass");
				if (className != null)
					intent.putExtra("backClass", className);// 携带Activity类名
				// putExtra accepts the loginer only as a Serializable or Parcelable object, so
				// each loginer passed here must be one.
				intent.putExtra("loginer", mWeiboLoger);// 携带第三方Loginer
				try {
					startActivity(intent);// 开启Activity
				} catch (Exception e) {
					e.printStackTrace();
				}
				UserLogin.this.finish();// 销毁当前Activity

			} else if (miLoginType == 1) {// 腾讯登录

				LogUtil.logVerbose(TAG, "==>not registed and registe this uid");

				Intent intent = new Intent(UserLogin.this,
						OpenPlatformRegiste.class);// 开启第三方注册Activity

				intent.putExtra("roomId", miRoomId);// 携带房间号
				String className = getIntent().getStringExtra("backClass");
				if (className != null)
					intent.putExtra("backClass", className);// 携带Activity类名
				intent.putExtra("loginer", mQQLoginer);
				try {
					startActivity(intent);// 开启Activity
				} catch (Exception e) {
					e.printStackTrace();
				}
				UserLogin.this.finish();// 销毁当前Activity

			} else if(miLoginType==20){//微信登录
				
				LogUtil.logVerbose(TAG,"==>not registed and registe this uid");
				
				Intent intent = new Intent(UserLogin.this,
						OpenPlatformRegiste.class);// 开启第三方注册Activity
				
				intent.putExtra("roomId", miRoomId);// 携带房间号
				String className = getIntent().getStringExtra("backClass");
				if (className != null)
					intent.putExtra("backClass", className);// 携带Activity类名
				intent.putExtra("loginer", mWeChatLoginer);
				try {
					startActivity(intent);// 开启Activity
				} catch (Exception e) {
					e.printStackTrace();
				}
				UserLogin.this.finish();// 销毁当前Activity
			}
		} else if (iReturnCode == 90
				|| iReturnCode == 92) {
			showRetryDialog(getString(R.string.kk_error_io));
		} else if (iReturnCode == 91) {
			showRetryDialog(getString(R.string.kk_error_timeout));
		}
	}
	
	/**
	 * 返回结果解析
	 * @param message
	 */
	private void onMsgParser(AppMessage message){
		switch(message.getMessageType()){
		case 2108:
			if(message.getRc()==0){
				try {
					// Copies the openId, access token and refresh token into the WeChat loginer,
					// then starts its login. Any exception, including a null mWeChatLoginer or a
					// failed cast, ends in the authorization-failure toast.
					if(message.getData()!=null){
						WeChatLoginInfo weChatInfo = (WeChatLoginInfo) message.getData();
						mWeChatLoginer.getUserInfo().setOpenId(weChatInfo.getOpenId());
						LogUtil.logDebug(TAG,"onMsgParser,setAccess_token");
						mWeChatLoginer.getUserInfo().setAccessToken(weChatInfo.getAccessToken());
						mWeChatLoginer.getUserInfo().setRefreshToken(weChatInfo.getRefreshToken());
						mWeChatLoginer.login();
					}
				} catch (Exception e) {
					dismissLoginProgress();
					MeshowUtil.showToast(
							UserLogin.this,
							R.string.wechat_login_authorize_failure);
				}
			}else{
				dismissLoginProgress();
				MeshowUtil.showToast(UserLogin.this,
						R.string.wechat_login_authorize_failure);
			}
			break;
		case 2110:
			if(message.getData()!=null){
				SendAuth.Resp rp = (SendAuth.Resp) message.getData();
				LogUtil.logDebug(TAG,"onMsgParser,errorcode = " + rp.errCode);
				// Only errCode 0 acts: the authorization code is exchanged through HttpManager,
				// and the progress dialog is shown with a WeChat loading message. Other codes
				// leave the screen unchanged.
				switch (rp.errCode) {
				case 0: 
					HttpManager.getInstance().weChatLogin(rp.code);
					if(mProgress!=null){
						mProgress.setMessage(getString(R.string.wechat_login_authorize_loading));
						showLoginProgress();
					}
				}	
			}
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reports a page-view statistic on every resume, not just the first.
		StatHelper.reportEvent(StatHelper.STAT_CODE_15, StatHelper.STAT_CODE_1100);
	}
	
	private TextWatcher watcherMAccountEdit = new LoginAccountWatcher(UserLogin.this);
	Handler handler = new LoginHandler(this);
}
