/*
 * Activity that shows a web page in a WebView and gives its script a KKOpenAPI object, through
 * which the page checks login, reads the user's profile as JSON, opens login and opens payment.
 * onCreate registers for MessageBus messages, reads the URL and title from the intent, builds the
 * views, caches the user info under lock and then loads the URL. Message 2040, or any of three
 * other message types, with rc 0 refreshes the cache and posts NotifyLoginRunnable on the UI
 * thread. A pay result broadcast for msAppid is passed to the page's notifyPaymentSuccess
 * function. onDestroy destroys the WebView and releases the listener, the cache and the receiver.
 */
package com.galmeto.meshow.external;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.room.poplayout.PopLayoutController;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.DialogUtils;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.MessageDialogBuilder;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 
 * webview展示页面
 *
 */
public class OpenPlatformWebview extends Activity implements MessageListener {

	static final String TAG = OpenPlatformWebview.class.getSimpleName();
	/**
	 * Name under which JavaScriptInterface is visible to page script, so the page calls it as
	 * KKOpenAPI.isLogin() and so on.
	 */
	private static final String KKOPENAPI = "KKOpenAPI";
	/**
	 * Intent extra keys a caller uses to pass the page URL and the title bar text.
	 */
	public static final String OPEN_PLATFORM_URL = "com.galmeto.meshow.openplatform.openPlatformUrl";
	public static final String OPEN_PLATFORM_NAME = "com.galmeto.meshow.openplatform.openPlatformName";
	/**
	 * Keys of mUserinfo; their values are also the field names that getJsonOfUserInfo writes.
	 */
	private static final String SEX = "sex";
	private static final String NICKNAME = "nickName";
	private static final String AVATARURL = "avatarUrl";
	private static final String USERID = "uid";
	private static final String CODE = "code";
	private static final String ORDER_ID = "params";
	/**
	 * Extras put on the intent that starts PaymentMethods. PayResultReceiver compares the
	 * broadcast's kk_appid extra with msAppid.
	 */
	private static final String KK_ORDERID = "kk_orderId";
	private static final String KK_APPID = "kk_appid";
	/**
	 * Broadcast action for pay results. The receiver is registered for it in onCreate and
	 * unregistered in onDestroy.
	 */
	private static final String GAME_EXTRA_PAY_RESULT = "game.external.code.pay.result";
	private BroadcastReceiver payResultReceiver;

	/**
	 * Guards mUserinfo, which getNativeUserInfo rewrites and getUserInfo reads from script calls.
	 */
	Object lock = new Object();
	// the open platform app whose code this page hands out (getOpenToken/requestOpenCode)
	String msAppid = "20010";
	private String msTitle;
	private String msUrl;
	WebView mWebView;
	ProgressBar mHTopProgressBar;
	private ProgressBar mCenterProgressBar;
	private TextView mLoadingText;
	private TextView mTitleTextView;
	private HashMap mUserinfo = new HashMap();
	private MessageDialogBuilder mBuilder;
	private Dialog mCustomDialog;
	private String msCallBack;
	private ProgressDialog mProgress;
	private PopLayoutController mSharePoper;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_platform_webview);
		msCallBack = MessageBus.getInstance().addListener(this);
		getIntentExtra();
		initViews();
		getNativeUserInfo();
		// Skips the load when something earlier in onCreate has already finished the activity.
		if (!isFinishing()) {
			mWebView.loadUrl(msUrl);
		}
		registerPayReceiver();
	}
	
	private void registerPayReceiver() {
		// Kept in a field so that onDestroy can unregister this same instance.
		payResultReceiver = new PayResultReceiver(this);
		IntentFilter filter = new IntentFilter(GAME_EXTRA_PAY_RESULT);
		registerReceiver(payResultReceiver, filter);
	}
	
	/**
	 * Called from PayResultReceiver. WebView calls belong on the UI thread, so the notifier is
	 * handed to runOnUiThread.
	 */
	final void notifyPaySuccess(String orderId){
		runOnUiThread(new PaySuccessNotifier(this, orderId));
	}


	private void getIntentExtra() {
		msUrl = this.getIntent().getStringExtra(OPEN_PLATFORM_URL);
		LogUtil.logInfo(TAG,"url=" + msUrl);
		// The title is read only when a URL is present. An empty URL shows an alert and leaves
		// msTitle null.
		if (TextUtils.isEmpty(msUrl)) {
			MeshowUtil.showAlertDialogByRes(this, R.string.invalid_url);
		} else {
			msTitle = this.getIntent().getStringExtra(OPEN_PLATFORM_NAME);
		}

	}

	/**
	 * Rebuilds the whole map from UserManager under lock, so a concurrent getUserInfo does not see
	 * it half filled. CODE holds the open token for the same app id as msAppid, and an empty token
	 * is what makes isLogin request one.
	 */
	private void getNativeUserInfo() {
		synchronized (lock) {
			mUserinfo.clear();
			mUserinfo.put(USERID, UserManager.getInstance().getUserId());
			mUserinfo.put(SEX, UserManager.getInstance().getSex());
			mUserinfo.put(AVATARURL, UserManager.getInstance().getAvatarUrl());
			mUserinfo.put(NICKNAME, UserManager.getInstance().getNickName());
			mUserinfo.put(CODE,UserManager.getInstance().getOpenToken("20010"));
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		// getIntentExtra has already set msTitle. With no title, the layout's own text stays.
		mTitleTextView = (TextView) findViewById(R.id.title_text);
		if(!TextUtils.isEmpty(msTitle))
			mTitleTextView.setText(msTitle);
		ImageView mBackImageView = (ImageView) findViewById(R.id.back_button);
		mBackImageView.setOnClickListener(new BackClickListener(this));
		View mEditImageView = findViewById(R.id.edit_button);
		mEditImageView.setVisibility(View.INVISIBLE);
		View mViewParent = findViewById(R.id.root_view);
		mSharePoper = new PopLayoutController(mViewParent);

		mHTopProgressBar = (ProgressBar) findViewById(R.id.top_progress_bar);
		mCenterProgressBar = (ProgressBar) findViewById(R.id.center_progress_bar);
		mLoadingText = (TextView) findViewById(R.id.loading_text);
		mWebView = (WebView) findViewById(R.id.web_view);
		// Stays hidden behind the loading indicators until ProgressChromeClient reports 100
		// percent.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setClickable(true);
		mWebView.getSettings().setUseWideViewPort(true);
		// 启用DOM存储(localStorage)
		mWebView.getSettings().setDomStorageEnabled(true);
		// 允许访问文件
		mWebView.getSettings().setAllowFileAccess(true);
		// 启用应用缓存
		mWebView.getSettings().setAppCacheEnabled(true);
		// 使用默认缓存模式
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		// 缓存大小上限
		mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setBuiltInZoomControls(false);

		mWebView.setWebViewClient(new ErrorWebViewClient());
		mWebView.setWebChromeClient(new ProgressChromeClient());
		mWebView.addJavascriptInterface(new JavaScriptInterface(), KKOPENAPI);

	}

	/**
	 * Built once, not cancelable, and shown while the open code request from startLoginPage is
	 * pending; onMsg dismisses it when the reply comes.
	 */
	final void showProgerss() {
		if (mProgress == null) {
			mProgress = new ProgressDialog(this);
			mProgress.setMessage(getString(R.string.authorizing));
			mProgress.setCancelable(false);
		}
		mProgress.show();
	}

	private void dismissPorgress() {
		if (mProgress != null && mProgress.isShowing())
			mProgress.dismiss();

	}

	/**
	 * Any progress below 100 hides the page and shows the indicators, and 100 reverses that, so
	 * every new load shows the indicators again.
	 */
	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (mWebView != null) {
				if (newProgress == 100) {
					showWebView();
				} else {
					hideWebView();
				}
			}

		}
	}

	private class ErrorWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load the URL itself; returning true means this
			// method has handled it.
			if (TextUtils.isEmpty(url)) {
				return false;
			}
			// 如 pay.jsp?code=xxx 形式的地址, 按照协议直接转给client处理
			if (url.contains(".jsp")) {
				String temp = url;
				if (temp.contains("jsp?")) {
					// ?号之后的数据需要提取出来并抛给client
					String code = url.substring(temp.indexOf("=") + 1, temp.length());
					LogUtil.logInfo(TAG,"jsp code = " + code);
					Intent intent;
					try {
						intent = new Intent(OpenPlatformWebview.this, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
						intent.putExtra(KK_ORDERID, code);
						intent.putExtra(KK_APPID, msAppid);
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					} 

					startActivity(intent);
				} else if(temp.contains("skip")){
					//webview 提示错误页面
					showWebView();
					return false;
				}
				// Every .jsp URL, whether or not it started the payment screen, is still loaded by
				// the WebView.
				return false;
			}
			// A link to another site opens in the browser: only the site this screen was opened with gets KKOpenAPI
			if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(msUrl).getHost())) {
				// With msUrl on host A, a link to host B opens in the browser, and returning true
				// stops the WebView from loading it; a link on host A loads in place.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWebView.clearCache(true);
		mWebView.destroy();
		if (msCallBack != null) {
			MessageBus.getInstance().removeListener(msCallBack);
			msCallBack = null;
		}
		if (mUserinfo != null) {
			mUserinfo.clear();
			mUserinfo = null;
		}
		dismissPorgress();
		mProgress = null;
		mBuilder = null;
		lock = null;
		// Unregistering a receiver that was never registered throws, so this runs only when
		// registerPayReceiver set the field.
		if (payResultReceiver != null) {
			unregisterReceiver(payResultReceiver);
			payResultReceiver = null;
		}
	}

	class JavaScriptInterface {
		/**
		 * 用户是否登录了kk
		 * 
		 * @return 1 登陆了,0 未登陆
		 */
		@JavascriptInterface
		public int isLogin() {
			// Guests get 0. A logged-in user with no open token also gets 0 and starts a token
			// request; after a successful 2040 reply the cache is refreshed and the page is
			// notified, so a later call can return 1.
			int ret = 0;
			if(!UserManager.getInstance().isGuest()){
				String code = UserManager.getInstance().getOpenToken("20010");
				if(TextUtils.isEmpty(code)){
					//获取授权
					HttpManager.getInstance().requestOpenCode("20010");
					ret = 0;
				}else{
					ret = 1;
				}
			}
			return ret;
		}

		/**
		 * 获取用户信息接口(json)
		 * 
		 * @return
		 */
		@JavascriptInterface
		public String getUserInfo() {
			// Guests get null. For other users the JSON is built under lock, so it reflects a
			// single snapshot of mUserinfo.
			if (UserManager.getInstance().isGuest()) {
				return null;
			}
			synchronized (lock) {
				return getJsonOfUserInfo();
			}
		}

		/**
		 * 用户登录    
		 */
		@JavascriptInterface
		public void startLoginPage() {
			// Guests go to the login screen, which is looked up by class name; if the lookup
			// fails, the method logs and returns. Logged-in users with no token get a token
			// request and the progress dialog.
			if (UserManager.getInstance().isGuest()) {
				Intent intent;
				try {
					intent = new Intent(OpenPlatformWebview.this, Class.forName("com.galmeto.meshow.account.UserLogin"));
				} catch (Exception e) {
					e.printStackTrace();
					return;
				} 

				startActivity(intent);
			} else {
					String code = UserManager.getInstance().getOpenToken("20010");
					if(TextUtils.isEmpty(code)){
						//获取授权 (script calls come on the WebView's own thread: the dialog is made on the UI thread)
						runOnUiThread(OpenPlatformWebview.this::showProgerss);
						HttpManager.getInstance().requestOpenCode("20010");
					}else{
						LogUtil.logInfo(TAG,"already logined.");
					}
				
			}
		}
		
		/**
		 * 支付接口
		 * @param orderId
		 * @param amount
		 * @param clientId
		 * @param title
		 */
		@JavascriptInterface
		public void startPaymentPage(String orderId,int amount,String clientId,String title){
			// The toast echoes the arguments. An empty clientId skips the payment screen.
			// clientId, not msAppid, goes out as kk_appid, and PayResultReceiver forwards a result
			// only when its kk_appid equals msAppid.
			runOnUiThread(() -> MeshowUtil.showToast(OpenPlatformWebview.this, "orderId =" + orderId + ",amount=" + amount
					+ "clientId=" + clientId + ",title=" + title));
			if(!TextUtils.isEmpty(clientId)){
				Intent intent;
				try {
					intent = new Intent(OpenPlatformWebview.this, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
					intent.putExtra(KK_APPID, clientId);
					intent.putExtra(KK_ORDERID, orderId);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				} 

				startActivity(intent);
			}
		}
		
		/**
		 * 分享（暂不提供）
		 * @param content
		 * @param url
		 */
		@JavascriptInterface
		public void share(String content, String url){
			LogUtil.logInfo(TAG,"content=" + content + ",url=" + url);
			if(TextUtils.isEmpty(content) && TextUtils.isEmpty(url)){
				LogUtil.logInfo(TAG,"error share context and url is null");
			}
		}

	}

	/**
	 * 获取用户信息的json格式数据
	 * 
	 * @return
	 */
	public String getJsonOfUserInfo() {
		// Builds the JSON by hand. uid and sex go in unquoted, as their string form, and text
		// fields go through JSONObject.quote. avatarUrl is left out when empty, and a null
		// nickname or code becomes the quoted text "null". Example: uid 5, sex 1, nickname Ann, no
		// avatar and code X give {"uid":5,"sex":1,"nickName":"Ann","code":"X"}.
		String jsonStr = "";
		if (TextUtils.isEmpty((CharSequence) mUserinfo.get(AVATARURL))) {
			jsonStr = "{\"uid\":" + mUserinfo.get(USERID) + ",\"sex\":" + mUserinfo.get(SEX) + ",\"nickName\":"
					+ JSONObject.quote(String.valueOf(mUserinfo.get(NICKNAME))) + ",\"code\":"
					+ JSONObject.quote(String.valueOf(mUserinfo.get(CODE))) + "}";
		} else {
			jsonStr = "{\"uid\":" + mUserinfo.get(USERID) + ",\"sex\":" + mUserinfo.get(SEX) + ",\"avatarUrl\":"
					+ JSONObject.quote(String.valueOf(mUserinfo.get(AVATARURL))) + ",\"nickName\":"
					+ JSONObject.quote(String.valueOf(mUserinfo.get(NICKNAME))) + ",\"code\":"
					+ JSONObject.quote(String.valueOf(mUserinfo.get(CODE))) + "}";
		}
		LogUtil.logInfo(TAG,"userinfo =" + jsonStr);
		return jsonStr;
	}

	/**
	 * Shows the page and hides all three indicators; each check skips a view that is already in
	 * the wanted state.
	 */
	final void showWebView() {
		if (mWebView.getVisibility() == View.INVISIBLE) {
			mWebView.setVisibility(View.VISIBLE);
		}
		if (mCenterProgressBar.getVisibility() == View.VISIBLE) {
			mCenterProgressBar.setVisibility(View.GONE);
		}
		if (mLoadingText.getVisibility() == View.VISIBLE) {
			mLoadingText.setVisibility(View.GONE);
		}
		if (mHTopProgressBar.getVisibility() == View.VISIBLE) {
			mHTopProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Reverse of showWebView. The top bar is shown from any state other than visible, while the
	 * center bar and the text are shown only from GONE.
	 */
	final void hideWebView() {
		if (mWebView.getVisibility() == View.VISIBLE) {
			mWebView.setVisibility(View.INVISIBLE);
		}
		if (mCenterProgressBar.getVisibility() == View.GONE) {
			mCenterProgressBar.setVisibility(View.VISIBLE);
		}
		if (mLoadingText.getVisibility() == View.GONE) {
			mLoadingText.setVisibility(View.VISIBLE);
		}
		if (mHTopProgressBar.getVisibility() != View.VISIBLE) {
			mHTopProgressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first walks the WebView's history. Only at its first page does it close the screen,
		// with the back animation.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
		}
	}

	/**
	 * 消息回调
	 */
	@Override
	public void onMsg(AppMessage msg) {
		LogUtil.logInfo(TAG,"onmsg type=" + msg.getMessageType());
		switch (msg.getMessageType()) {
		case 2040: {
			// dismissPorgress checks isShowing, so this is harmless when no dialog is up. On
			// failure, rc chooses the text of the retry dialog.
			dismissPorgress();
			if (msg.getRc() == 0) {
				getNativeUserInfo();
				notifyLoginSuccess();
			} else {
				showRetryDialog(msg.getRc());
			}
			break;
		}
		// These three types matter only with rc 0, when they refresh the cache and notify the page
		// as 2040 does; other rc values are ignored.
		case 10001002:
		case 10001006:
		case 10001013:
			if (msg.getRc() == 0) {
				getNativeUserInfo();
				notifyLoginSuccess();
			}
			break;
		}
	}

	private void notifyLoginSuccess() {
		// Passed through runOnUiThread, so NotifyLoginRunnable runs on the UI thread wherever
		// onMsg is called from.
		runOnUiThread(new NotifyLoginRunnable(this));
	}

	private void showRetryDialog(int resultId) {
		// ErrorCodeMapper turns rc into a string resource, and the confirm dialog gets a
		// WebLoadListener bound to this page.
		int errorStrId = ErrorCodeMapper.resolveErrorRes(resultId);

		DialogUtils.showConfirmDialog(this, new WebLoadListener(this),
				getString(errorStrId));
	}

}
