/*
 * Shows and changes which QQ, Weibo and phone accounts are bound to the current user. onCreate
 * registers with MessageBus, finds the views, asks the server for the bound-account list (only for
 * logged-in non-visitors), and draws the rows from UserManager. Row taps either start an
 * authorization (qqBind, weiboBind), open the phone binding screen, or show the shared UnbindPopup
 * through PopLayoutController. Server replies come back as AppMessages in onMsg, which updates
 * UserManager, the isQQBind/isWeiboBind/isPhoneBind flags and the row views. onDestroy removes the
 * listener that onCreate registered.
 */
package com.galmeto.meshow.main.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginLogDatabase;
import com.galmeto.meshow.account.openplatform.QqLoginListener;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.retrievepw.ForgotPassWordActivity;
import com.galmeto.meshow.room.openplatform.share.QqShareAuth;
import com.galmeto.meshow.room.openplatform.share.WeiboAuthCallback;
import com.galmeto.meshow.room.openplatform.share.WeiboShareAccount;
import com.galmeto.meshow.room.poplayout.PopLayoutController;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.CenterDialog;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.WeiboShareHelper;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.talk.R;
import com.tencent.connect.auth.QQAuth;

@SuppressLint("ResourceAsColor")
public class BindActivity extends Activity implements MessageListener {

	private static final String TAG = BindActivity.class.getSimpleName();
	public static final String BIND_BACK = "bindBack";
	/**
	 * Key returned by MessageBus.addListener in onCreate; onDestroy hands it back to
	 * removeListener so the bus stops calling onMsg on a destroyed screen.
	 */
	private String mCallBack;
	private ImageView mQqArrow;
	private ImageView mWeiboArrow;
	private RelativeLayout relativeLayoutQQ;
	private RelativeLayout relativeLayoutWeibo;

	private TextView mQqNameTextView;
	private TextView mWeiboNameTextView;
	private ProgressBar mQQProgressBar;
	private ProgressBar mWeiboProgressBar;
	

	private WeiboShareHelper  mWeiboUtil;
	PopLayoutController mRoomPoper;
	/**
	 * updateUI and the success replies in onMsg set these to true. Only the unbind success replies
	 * set them back to false, because updateUI never clears them.
	 */
	private boolean isQQBind, isWeiboBind;
	/**
	 * A single popup is reused for QQ, Weibo and phone. Each click handler resets its unbind state
	 * and listeners before showing it.
	 */
	private UnbindPopup mvDisBindView;
	private Dialog dialog;

	private TextView mPhoneBindTipsAct;
	private TextView mPhoneNameTextView;
	private ProgressBar mPhoneProgressBar;
	private boolean isPhoneBind = false;

	/**
	 * Holds the ServerTask from requestBindList. onDestroy calls startDispatch on it.
	 */
	private ResponseDispatcher mTaskManager = new ResponseDispatcher();
	CustomProgressDialog mProgressDialog;
	/**
	 * Read from the "shareLayout" extra. When true, onCreate starts Weibo authorization at once,
	 * and the value is passed on to WeiboAuthCallback.
	 */
	private boolean fromShare;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_bind_account);
		// Registration comes before the bind-list request so that the reply (type 10001043) can
		// reach onMsg.
		mCallBack = MessageBus.getInstance().addListener(this);
		inits();
		// Visitors and logged-out users get no request, so the screen shows only the state
		// UserManager already holds. The progress dialog opened here is closed by
		// dismissProgressDialog when the reply arrives.
		if (UserManager.getInstance().isLogin() && !UserManager.getInstance().isVisitor()) {
			mProgressDialog = MeshowUtil.showProgressDialog(this,getString(R.string.kk_geting_bindaccount), true);
			ServerTask task = HttpManager.getInstance().requestBindList();
			if (task != null)
				mTaskManager.addCallback(task);
		}
		// Draws the cached state right away. onMsg redraws when the bind-list reply has rc 0.
		// Views from inits must exist by this point.
		updateUI();
		mWeiboUtil = new WeiboShareHelper(this, savedInstanceState);
		
		fromShare = getIntent().getBooleanExtra("shareLayout", false);
		if(fromShare ){
			// The automatic Weibo authorization needs a network (type above 0) and isWeiboBind
			// still false after updateUI. It must come after mWeiboUtil is created, because
			// weiboBind does nothing while that field is null.
			if(MeshowUtil.getNetworkType(this) > 0 && !isWeiboBind){
				weiboBind();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.logVerbose(TAG, ">>>>>>>>>>>>>>>>>>onNewIntent");
		super.onNewIntent(intent);
		// Weibo authorization responses that come back as a new intent go to the helper.
		if (mWeiboUtil != null)
			mWeiboUtil.handleResponse(intent);
	}

	@Override
	protected void onResume() {
		// Redraws on every return to the foreground, so UserManager changes made while another
		// activity was in front are shown.
		updateUI();
		super.onResume();
	}

	/**
	 * Must run before updateUI, which uses every view field assigned here.
	 */
	private void inits() {
		// title
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.more_count_bind);
		// return
		((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new BackClickListener(this));

		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

		mQqNameTextView = (TextView) findViewById(R.id.qq_name);
		mWeiboNameTextView = (TextView) findViewById(R.id.weibo_name);
		mQqArrow = (ImageView) findViewById(R.id.qq_arrow);
		mWeiboArrow = (ImageView) findViewById(R.id.weibo_arrow);
		mQQProgressBar = (ProgressBar) findViewById(R.id.qq_progress_bar);
		mWeiboProgressBar = (ProgressBar) findViewById(R.id.weibo_progress_bar);
		// The popup controller is anchored on the root view. Every click handler returns early
		// while it is showing, so taps during an open popup are ignored.
		mRoomPoper = new PopLayoutController(findViewById(R.id.rootview));
		mvDisBindView = new UnbindPopup(BindActivity.this);
		
		mPhoneBindTipsAct = (TextView)findViewById(R.id.phone_bind_tips_act);
		mPhoneNameTextView = (TextView)findViewById(R.id.phone_name);
		mPhoneProgressBar = (ProgressBar)findViewById(R.id.phone_progress_bar);
		relativeLayoutQQ = (RelativeLayout) findViewById(R.id.qq_bind_view);
		relativeLayoutWeibo = (RelativeLayout) findViewById(R.id.weibo_bind_view);
		
	}
	
	/**
	 * Decides whether the Weibo row may open the unbind popup. If Weibo is bound, the answer is
	 * false only when all of these hold: the login type is not -1, 3 or 4; QQ cannot stand in (it
	 * is unbound, or bound with an empty blog uid); and no phone is bound. If Weibo is unbound,
	 * the answer is false when no phone is bound. Example: login type 1, Weibo bound, QQ unbound,
	 * no phone gives false.
	 */
	private boolean checkWeiboBindAble(){
		boolean bWeboBindAble = true;
		int iLoginType = UserManager.getInstance().getLoginType();
		if(isWeiboBind){
			if( iLoginType != -1 && iLoginType != 4 && iLoginType != 4 && iLoginType != 3 
					&& ( !isQQBind || ( isQQBind && TextUtils.isEmpty(UserManager.getInstance().getBlogUid()) ) )	//有的帐号能绑定多个第三方帐号
					&& TextUtils.isEmpty(UserManager.getInstance().getBindPhone())){	//还有手机绑定
				bWeboBindAble = false;
			}
		} else {
			if(TextUtils.isEmpty(UserManager.getInstance().getBindPhone())){
				bWeboBindAble = false;
			}
		}
		return bWeboBindAble;
	}
	
	/**
	 * Mirrors checkWeiboBindAble with the roles swapped: for a bound QQ it checks whether Weibo is
	 * unbound, or bound with an empty QQ open id, and whether a phone is bound.
	 */
	private boolean checkQqUnBindAble(){
		boolean bQqBindAble = true;
		int iLoginType = UserManager.getInstance().getLoginType();
		if(isQQBind){
			if( iLoginType != -1 && iLoginType != 4 && iLoginType != 4 && iLoginType != 3  
					&& ( !isWeiboBind || ( isWeiboBind && TextUtils.isEmpty(UserManager.getInstance().getQqOpenId()) ) )	//有的帐号能绑定多个第三方帐号  
					&& TextUtils.isEmpty(UserManager.getInstance().getBindPhone())){	//还有手机绑定
				bQqBindAble = false;
			}
		} else {
			if(TextUtils.isEmpty(UserManager.getInstance().getBindPhone())){
				bQqBindAble = false;
			}
		}
		return bQqBindAble;
	}

	/**
	 * An unbound QQ starts authorization straight away. A bound QQ either opens the unbind popup
	 * or, when that is not allowed, re-authorizes or does nothing, depending on whether the stored
	 * account is still valid.
	 */
	public void onQQBindClick(View view) {
		if (mRoomPoper.isShowing())
			return;
		if (MeshowUtil.getNetworkType(BindActivity.this) > 0) {
			if (!isQQBind) {
				qqBind();
			} else {
				// show the account data of qq
				mRoomPoper.setDismissListener(new BindDialogDismissListener(this));
				boolean isQqBindLogin = UserManager.getInstance().isQqAccountValid();
				if( checkQqUnBindAble() ){
					// State 1 marks the popup as QQ; 2 is Weibo and -4 is phone. These are the
					// same codes that buildDialog switches on.
					mvDisBindView.setUnbindState(1, isQqBindLogin);
					mvDisBindView.setQqUnbindListener(new BindPhoneAction(this));
					mvDisBindView.setCancelListener(new BindRoomPoperDismissListener(this));
					// The re-authorize option is attached only when the stored QQ account is no
					// longer valid.
					if( !isQqBindLogin ){
						mvDisBindView.setAuthListener(new BindQqAction(this));
					}
					mRoomPoper.showLayout(mvDisBindView);
					mRoomPoper.showAtGravity(Gravity.BOTTOM);
					ShowPopBackground(0);
				} else if( !isQqBindLogin ) {
					qqBind();
				} else {
					// The popup is not allowed and the account is valid, so the tap has no effect
					// beyond this log line. updateUI may disable such a row.
					LogUtil.logInfo(TAG, "just has one account usable." );
				}
			}

		} else {
			MeshowUtil.showToast(BindActivity.this, R.string.kk_error_no_network);
		}
	}

	/**
	 * Same flow as onQQBindClick, using checkWeiboBindAble and the Weibo listeners.
	 */
	public void onWeiboBindClick(View view) {
		if (mRoomPoper.isShowing())
			return;
		if (MeshowUtil.getNetworkType(BindActivity.this) > 0) {
			if (!isWeiboBind) {
				weiboBind();
			} else {
				// show the account data of weibo
				mRoomPoper.setDismissListener(new BindPopupDismissListener(this));
				boolean isWeiboBindLogin = UserManager.getInstance().isWeiboAccountValid();
				if( checkWeiboBindAble() ){
					mvDisBindView.setUnbindState(2, isWeiboBindLogin);
					mvDisBindView.setWeiboUnbindListener(new BindAltDialogAction(this));
					if( !isWeiboBindLogin ){
						mvDisBindView.setAuthListener(new BindWeiboAction(this));
					}
					mvDisBindView.setCancelListener(new BindRoomPoperHideListener(this));
					mRoomPoper.showLayout(mvDisBindView);
					mRoomPoper.showAtGravity(Gravity.BOTTOM);
					ShowPopBackground(0);
				} else if( !isWeiboBindLogin ) {
					weiboBind();
				} else {
					LogUtil.logInfo(TAG, "just has one account usable." );
				}
			}
		} else {
			MeshowUtil.showToast(BindActivity.this, R.string.kk_error_no_network);
		}
	}
	public void onPhoneBindClick(View view) {
		if(mRoomPoper.isShowing()){
			return;
		}
		
		if(MeshowUtil.getNetworkType(BindActivity.this) > 0){
			// With no phone bound, the tap opens ForgotPassWordActivity in binding mode; onResume
			// redraws when the user returns.
			if(!isPhoneBind){
				Intent i = new Intent(BindActivity.this, ForgotPassWordActivity.class);
				// SMS type for binding a phone to the user
				i.putExtra("phoneSmsType", 10001018);
				startActivity(i);
			}else{
				mRoomPoper.setDismissListener(new BindWindowDismissListener(this));
				// The phone popup runs no unbind check and always passes true as the second
				// argument.
				mvDisBindView.setUnbindState(-4, true);
				mvDisBindView.setPhoneUnbindListener(new BindUnbindDialogOpener(this));
				mvDisBindView.setCancelListener(new BindRoomPoperCloseListener(this));
				mRoomPoper.showLayout(mvDisBindView);
				mRoomPoper.showAtGravity(Gravity.BOTTOM);
				ShowPopBackground(0);
			}
		}else{
			MeshowUtil.showToast(BindActivity.this, R.string.kk_error_no_network);
		}
	}

	/**
	 * Makes the overlay frame visible. An argument of 0 gives a half-black dim, and any other
	 * value gives a transparent foreground. Nothing here hides the frame again.
	 */
	final void ShowPopBackground(int bShow) {
		FrameLayout flHide = (FrameLayout) findViewById(R.id.kk_bind_hind_layout);
		flHide.setVisibility(View.VISIBLE);
		if (bShow == 0) {
			flHide.setForeground(new ColorDrawable(getResources().getColor(R.color.kk_black_50)));
		} else {
			flHide.setForeground(new ColorDrawable(getResources().getColor(R.color.transparent)));
		}
	}

	CenterDialog dialogDelete;
	EditText phoneEditText;
	Button deleteBtn;
	
	/**
	 * Each call creates a new CenterDialog and overwrites dialogDelete, phoneEditText and
	 * deleteBtn. Type -4 and any unknown type show the phone field with the shared watcher
	 * attached and the confirm button disabled. Types 1 and 2 only set their texts. The confirm
	 * button forwards the type to BindConfirmClickListener.
	 */
	public void buildDialog(int type){
		
		dialogDelete = new CenterDialog(this, 300, 200, R.layout.kk_layout_dialog);
		dialogDelete.setCanceledOnTouchOutside(false);
		
		TextView title = (TextView)dialogDelete.findViewById(R.id.message);
		TextView message = (TextView)dialogDelete.findViewById(R.id.text);
		phoneEditText = (EditText)dialogDelete.findViewById(R.id.phone_edit);
		deleteBtn = (Button)dialogDelete.findViewById(R.id.dialog_button_ok);
		Button cancelBtn = (Button)dialogDelete.findViewById(R.id.dialog_button_cancel);
		
		switch(type){
		case -4:
			title.setText(R.string.not_bind_phone_title);
			message.setText(R.string.not_bind_phone_info);
			phoneEditText.setVisibility(View.VISIBLE);
			phoneEditText.addTextChangedListener(watcher);
			deleteBtn.setEnabled(false);
			break;
		case 1:
			title.setText(R.string.not_bind_qq_title);
			message.setText(R.string.not_bind_qq_info);
			break;
		case 2:
			title.setText(R.string.not_bind_weibo_title);
			message.setText(R.string.not_bind_weibo_info);
			break;
		default:
			title.setText(R.string.not_bind_phone_title);
			message.setText(R.string.not_bind_phone_info);
			phoneEditText.setVisibility(View.VISIBLE);
			phoneEditText.addTextChangedListener(watcher);
			deleteBtn.setEnabled(false);
			break;
		}
		// Both buttons use the phone-unbind strings for every type, including QQ and Weibo.
		deleteBtn.setText(R.string.not_bind_phone);
		cancelBtn.setText(R.string.not_bind_phone_cancel);
		
		deleteBtn.setTextColor(getResources().getColor(R.color.kk_custom_dialog_btn_stake_color));
		
		deleteBtn.setOnClickListener(new BindConfirmClickListener(this, type));
		cancelBtn.setOnClickListener(new BindCancelClickListener(this));

		dialogDelete.show();
	}
	
	/**
	 * Creates the shared static QQAuth in MeshowUtil on first use and reuses it afterwards. It
	 * then logs in with scope "all"; QqLoginListener receives the result.
	 */
	final void qqBind() {
		if (MeshowUtil.qqAuth == null) {
			MeshowUtil.qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		}
		QqLoginListener listener = new QqLoginListener(BindActivity.this, new QqShareAuth(1, null, null));
		MeshowUtil.qqAuth.login(this, "all", listener);
	}

	final void weiboBind() {
		// Does nothing after onDestroy has cleared mWeiboUtil, or before onCreate has set it.
		if (mWeiboUtil != null)
			mWeiboUtil.authorize(new WeiboAuthCallback(BindActivity.this, new WeiboShareAccount(false, null, null, mWeiboUtil),fromShare));
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the bus, then releases the Weibo helper and clears the field, so late
		// calls into onNewIntent, onActivityResult or weiboBind skip it.
		super.onDestroy();
		MessageBus.getInstance().removeListener(mCallBack);
		mCallBack = null;
		mTaskManager.startDispatch();
		if (mWeiboUtil != null) {
			mWeiboUtil.release();
		}
		mWeiboUtil = null;
	}

	@SuppressLint("ResourceAsColor")
	private void updateUI() {
		mWeiboProgressBar.setVisibility(View.INVISIBLE);
		mWeiboNameTextView.setVisibility(View.VISIBLE);

		mQQProgressBar.setVisibility(View.INVISIBLE);
		mQqNameTextView.setVisibility(View.VISIBLE);
		
		mPhoneProgressBar.setVisibility(View.INVISIBLE);
		mPhoneNameTextView.setVisibility(View.VISIBLE);
		
		if (UserManager.getInstance().isWeiboBound()) {
			isWeiboBind = true;
			if (UserManager.getInstance().isWeiboAccountValid()) {
				mWeiboNameTextView.setText(UserManager.getInstance().getWeiboName());
				mWeiboArrow.setVisibility(View.INVISIBLE);
			} else {
				String inValidString = getString(R.string.more_count_bind_account_useless);
				String weiboName = UserManager.getInstance().getWeiboName();
				String tempString = inValidString;
				if (!TextUtils.isEmpty(weiboName)) {
					if (weiboName.length() > 6) {
						weiboName = weiboName.substring(0, 6) + "...";
					}
					tempString = weiboName + "(" + inValidString + ")";
				}
				mWeiboNameTextView.setText(tempString);
				mWeiboArrow.setVisibility(View.VISIBLE);
			}

		} else {
			mWeiboNameTextView.setText(R.string.more_count_bind_account_none);
			mWeiboArrow.setVisibility(View.VISIBLE);
		}

		if (UserManager.getInstance().isQqBound()) {
			isQQBind = true;
			if (UserManager.getInstance().isQqAccountValid()) {
				mQqNameTextView.setText(UserManager.getInstance().getQqName());
				mQqArrow.setVisibility(View.INVISIBLE);
			} else {
				String inValidString = getString(R.string.more_count_bind_account_useless);
				String qqName = UserManager.getInstance().getQqName();
				String tempString = inValidString;
				if (!TextUtils.isEmpty(qqName)) {
					if (qqName.length() > 6) {
						qqName = qqName.substring(0, 6) + "...";
					}
					tempString = qqName + "(" + inValidString + ")";
				}
				mQqNameTextView.setText(tempString);
				mQqArrow.setVisibility(View.VISIBLE);
			}

		} else {
			mQqNameTextView.setText(R.string.more_count_bind_account_none);
			mQqArrow.setVisibility(View.VISIBLE);
		}

		// A bound phone re-enables both third-party rows. An empty phone enables nothing; the
		// checks below may then disable a row.
		String accountNo = UserManager.getInstance().getBindPhone();
		if (!TextUtils.isEmpty(accountNo)) {
			isPhoneBind = true;
			mPhoneNameTextView.setText(accountNo);
			mPhoneBindTipsAct.setVisibility(View.GONE);
			
			relativeLayoutQQ.setEnabled(true);
			relativeLayoutWeibo.setEnabled(true);
		} else {
			mPhoneNameTextView.setText(R.string.more_count_bind_account_none);
			mPhoneBindTipsAct.setVisibility(View.VISIBLE);
		}
		
		// A row is disabled when its popup is not allowed, its account is valid, the user has no
		// other account and no phone is bound. In that case a tap could only log. A disabled row
		// is enabled again only here, once a phone is bound.
		boolean isQqBindLogin = UserManager.getInstance().isQqAccountValid();
		if( !checkQqUnBindAble() ){
			if ( isQqBindLogin && !UserManager.getInstance().hasOtherAccount() && TextUtils.isEmpty(accountNo)) {
				relativeLayoutQQ.setEnabled(false);
			} 
		} 
		
		boolean isWeiboBindLogin = UserManager.getInstance().isWeiboAccountValid();
		if( !checkWeiboBindAble() ){
			if (isWeiboBindLogin && !UserManager.getInstance().hasOtherAccount() && TextUtils.isEmpty(accountNo)) {
				relativeLayoutWeibo.setEnabled(false);
			} 
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards Weibo authorization results that come back as activity results.
		super.onActivityResult(requestCode, resultCode, data);
		if (mWeiboUtil != null)
			mWeiboUtil.authorizeCallback(requestCode, resultCode, data);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onMsg(AppMessage msg) {
		// invalid token
		if(msg.getRc() == 30001005){
			// The dialog is skipped while the activity is finishing.
			if (!this.isFinishing()) {
				MeshowUtil.showOnceDialog(this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), false);
			}
		} else if (msg.getMessageType() == 10001014) {	// QQ bind result
			mQQProgressBar.setVisibility(View.INVISIBLE);
			mQqNameTextView.setVisibility(View.VISIBLE);
			
			// Both rc values count as success. A non-empty hParam is stored as the QQ bind info
			// before the name is read back for display.
			if (msg.getRc() == 0 || msg.getRc() == 1140103) {
				if (!TextUtils.isEmpty(msg.getHParam()))
					UserManager.getInstance().setQqBindInfo(msg.getHParam());
				isQQBind = true;
				UserManager.getInstance().setQqBound(true); // 绑定成功
				mQqNameTextView.setText(UserManager.getInstance().getQqName());
				mQqArrow.setVisibility(View.INVISIBLE);
				MeshowUtil.showToast(BindActivity.this, R.string.more_count_bind_success_qq);
			} else if (msg.getRc() == 1140102 ) {
				MeshowUtil.showToast(BindActivity.this, R.string.kk_more_count_bind_failed);
				UserManager.getInstance().setQqAccountValid(false);
			} else {
				MeshowUtil.showToast(BindActivity.this, ErrorCodeMapper.resolveErrorRes(msg.getRc()));
			}
		} else if (msg.getMessageType() == 10001015) {	// Weibo bind result
			mWeiboProgressBar.setVisibility(View.INVISIBLE);
			mWeiboNameTextView.setVisibility(View.VISIBLE);
			
			// Weibo success works like QQ success, but it stores nothing from hParam.
			if (msg.getRc() == 0 || msg.getRc() == 1150103) {
				isWeiboBind = true;
				UserManager.getInstance().setWeiboBound(true);
				mWeiboNameTextView.setText(UserManager.getInstance().getWeiboName());
				mWeiboArrow.setVisibility(View.INVISIBLE);
				MeshowUtil.showToast(BindActivity.this, R.string.more_count_bind_success_weibo);
			} else if (msg.getRc() == 1150102){
				MeshowUtil.showToast(BindActivity.this, R.string.kk_more_count_bind_failed);
				UserManager.getInstance().setWeiboAccountValid(false);
			} else {
				MeshowUtil.showToast(BindActivity.this, ErrorCodeMapper.resolveErrorRes(msg.getRc()));
			}
		} else if (msg.getMessageType() == 10001016) {	// QQ unbind result

			mQqNameTextView.setVisibility(View.VISIBLE);
			mQQProgressBar.setVisibility(View.INVISIBLE);
			dismissProgressDialog();

			// checkSaveUid runs before the QQ flags are cleared, so it still sees the current
			// login type and QQ open id.
			if (msg.getRc() == 0) {
				UserManager.getInstance().setQqAccountValid(false);
				checkSaveUid();
				isQQBind = false;
				UserManager.getInstance().setQqBound(false);
				mQqNameTextView.setText(R.string.more_count_bind_account_none);
				mQqArrow.setVisibility(View.VISIBLE);
				MeshowUtil.showToast(BindActivity.this, getString(R.string.more_count_un_bind_success));
			} else if(msg.getRc() == 1160102){
				MeshowUtil.showToast(BindActivity.this, R.string.more_count_un_bind_failed_un);
			} else {
				MeshowUtil.showToast(BindActivity.this, R.string.more_count_un_bind_failed);
			}
		} else if (msg.getMessageType() == 10001017) {	// Weibo unbind result
			mWeiboNameTextView.setVisibility(View.VISIBLE);
			mWeiboProgressBar.setVisibility(View.INVISIBLE);
			dismissProgressDialog();

			// checkSaveOpenId runs before the Weibo flags are cleared, so it reads the current
			// blog uid.
			if (msg.getRc() == 0) {
				UserManager.getInstance().setWeiboAccountValid(false);
				checkSaveOpenId();
				isWeiboBind = false;
				UserManager.getInstance().setWeiboBound(false);
				mWeiboNameTextView.setText(R.string.more_count_bind_account_none);
				mWeiboArrow.setVisibility(View.VISIBLE);
				MeshowUtil.showToast(BindActivity.this, getString(R.string.more_count_un_bind_success));
			} else if(msg.getRc() == 1170102){
				MeshowUtil.showToast(BindActivity.this, R.string.more_count_un_bind_failed_un);
			} else {
				MeshowUtil.showToast(BindActivity.this, R.string.more_count_un_bind_failed);
			}
		} else if (msg.getMessageType() == 10088) {	// QQ bind started
			mQQProgressBar.setVisibility(View.VISIBLE);
			mQqNameTextView.setVisibility(View.INVISIBLE);
		} else if (msg.getMessageType() == 10089) {	// Weibo bind started
			mWeiboProgressBar.setVisibility(View.VISIBLE);
			mWeiboNameTextView.setVisibility(View.INVISIBLE);
		}else if (msg.getMessageType() == 10001042) {	// phone unbind result
			mPhoneNameTextView.setVisibility(View.VISIBLE);
			mPhoneProgressBar.setVisibility(View.INVISIBLE);
			dismissProgressDialog();
			
			// After the phone is cleared, the same row-disable checks as in updateUI run again,
			// then the confirmation dialog is closed and the unbind is queued in the login log
			// with hParam.
			if (msg.getRc() == 0) {
				mPhoneBindTipsAct.setVisibility(View.VISIBLE);
				UserManager.getInstance().clearBindPhone();
				isPhoneBind = false;
				mPhoneNameTextView.setText(R.string.more_count_bind_account_none);
				MeshowUtil.showToast(BindActivity.this, getString(R.string.more_count_un_bind_phone_success));
				
				boolean isQqBindLogin = UserManager.getInstance().isQqAccountValid();
				// Read after clearBindPhone so that the checks below use the cleared phone value.
				String accountNo = UserManager.getInstance().getBindPhone();
				if( !checkQqUnBindAble() ){
					if ( isQqBindLogin && !UserManager.getInstance().hasOtherAccount() && TextUtils.isEmpty(accountNo)) {
						relativeLayoutQQ.setEnabled(false);
					} 
				} 
				
				boolean isWeiboBindLogin = UserManager.getInstance().isWeiboAccountValid();
				if( !checkWeiboBindAble() ){
					if (isWeiboBindLogin && !UserManager.getInstance().hasOtherAccount() && TextUtils.isEmpty(accountNo)) {
						relativeLayoutWeibo.setEnabled(false);
					} 
				} 
				
				if(dialogDelete != null && dialogDelete.isShowing()){
					dialogDelete.dismiss();
				}
				//Log数据库：解除
				LoginLogDatabase.getInstance(BindActivity.this).enqueueLogOperation(msg.getHParam(), null, 0, 1);
			} else if(msg.getRc() == 10010401){
				MeshowUtil.showToast(BindActivity.this, R.string.more_count_phone_bind_error);
			} else {
				MeshowUtil.showToast(BindActivity.this, R.string.more_count_phone_un_bind_fail);
			}
		}else if (msg.getMessageType() == 10001043) {	// bound accounts info
			
			dismissProgressDialog();

			// Success redraws every row from the state that UserManager now holds.
			if (msg.getRc() == 0) {
				updateUI();
			} else {
				MeshowUtil.showToast(BindActivity.this, R.string.kk_get_bindaccount_failed);
			}
		}
	}
	
	/**
	 * Shared by the unbind and bind-list replies. Clearing the field makes repeated calls do
	 * nothing, and exceptions from dismiss are caught and printed.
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
	 * Called after a Weibo unbind. For login types other than -1, 3 and 4, it saves the blog uid
	 * as a login account with type 1 when one exists, and otherwise only logs an error.
	 */
	private void checkSaveOpenId() {
		int iLoginType = UserManager.getInstance().getLoginType();
		if (iLoginType != -1 && iLoginType != 4 && iLoginType != 4 && iLoginType != 3) {
			String blogUid = UserManager.getInstance().getBlogUid();
			if(!TextUtils.isEmpty(blogUid)){
				UserManager.getInstance().saveLoginAccount(blogUid, 1);
			}else{
				LogUtil.logError(TAG, "just one usable account unbind....");
			}
		}
	}
	/**
	 * Called after a QQ unbind. It works like checkSaveOpenId but saves the QQ open id with type
	 * 2.
	 */
	private void checkSaveUid() {
		int iLoginType = UserManager.getInstance().getLoginType();
		if (iLoginType != -1 && iLoginType != 4 && iLoginType != 4 && iLoginType != 3) {
			String qq_openid = UserManager.getInstance().getQqOpenId();
			if(!TextUtils.isEmpty(qq_openid)){
				UserManager.getInstance().saveLoginAccount(qq_openid, 2);
			}else{
				LogUtil.logError(TAG, "just one usable account unbind....");
			}
		}
	}
	
	/**
	 * One watcher instance is created with the activity. buildDialog attaches it to each new phone
	 * field it shows.
	 */
	private TextWatcher watcher = new PhoneNumberWatcher(this);
}
