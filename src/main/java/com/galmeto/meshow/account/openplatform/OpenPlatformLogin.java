/*
 * Activity that runs a third-party sign-in inside a WebView and then completes the app login. It
 * takes an OpenPlatformProvider from its launch intent, clears cookies and loads the provider's
 * login URL. The WebView and chrome clients share this activity's progress dialog and provider.
 * Results arrive through the MessageBus: type 300 reports the uid fetch and starts the provider
 * login. Type 10001013 reports the login outcome, which returns to the caller, opens
 * OpenPlatformRegiste or offers a retry dialog.
 */
package com.galmeto.meshow.account.openplatform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.talk.R;

public class OpenPlatformLogin extends Activity implements MessageListener {
	/**
	 * Intent extra key for the serializable provider, reused when forwarding it to
	 * OpenPlatformRegiste.
	 */
	public final static String KEY_OPENPLATFORM_LOGINER = "loginer";
	private final String TAG = "OpenPlatformLogin";
	private WebView mWebview;
	private String mCallbackKey;
	OpenPlatformProvider mOpenPlatformInterface;
	ProgressDialog mProgress;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kk_openpaltform_login);
		// Shown before the page loads; LoginChromeClient dismisses it at 100% progress.
		showProgerss();
		mWebview = (WebView) findViewById(R.id.webview);
		// The returned key is kept so onDestroy can unregister this listener.
		mCallbackKey = MessageBus.getInstance().addListener(this);

		mWebview.getSettings().setJavaScriptEnabled(true);
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		// Cookies are wiped so each attempt starts without a session left from an earlier sign-in.
		cookieManager.removeAllCookie();
		mWebview.setWebViewClient(new LoginWebViewClient(this));
		mWebview.setWebChromeClient(new LoginChromeClient(this));
		Intent data = getIntent();
		mOpenPlatformInterface = (OpenPlatformProvider) data
				.getSerializableExtra(KEY_OPENPLATFORM_LOGINER);
		if (null == mOpenPlatformInterface) {
			MeshowUtil.showAlertDialogByRes(this, R.string.kk_init_failed);
			// Without a provider no login page is loaded.
			return;
		}

		mWebview.loadUrl(mOpenPlatformInterface.getLoginUrl());

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		MessageBus.getInstance().removeListener(mCallbackKey);
		mCallbackKey = null;
		if (mProgress.isShowing()) {
			mProgress.dismiss();
		}
		mProgress = null;
		mWebview.clearCache(true);
		mWebview.destroy();
		mWebview = null;

	}

	@Override
	public void onMsg(AppMessage msg) {
		LogUtil.logInfo(TAG, "onMsg->" + msg.getMessageType());

		switch (msg.getMessageType()) {
		case 300:
			if (0 == msg.getRc()) {
				LogUtil.logVerbose(TAG, "getUid success and login");
				// Provider login starts only after the uid fetch reports rc 0.
				mOpenPlatformInterface.login();
				showProgerss();
			} else {
				MeshowUtil.showMessageDialog(OpenPlatformLogin.this,
						getString(R.string.get_userinfo_failed));
			}
			break;
		/**
		 * 第三方登录
		 */
		case 10001013:
			int otherRc = msg.getRc();
			if (0 == otherRc) {
				mProgress.dismiss();
				// The backClass and Fragment extras pick the destination. With neither, only
				// UserLogin is closed. A Fragment alone reopens MainActivity on that fragment
				// using CLEAR_TOP. A backClass is used as an intent action, with roomId forwarded.
				String backClass = getIntent().getStringExtra("backClass");
				String showFragmentWhenReturnMainActivity = getIntent()
						.getStringExtra("Fragment");
				if (backClass == null) {
					if (TextUtils.isEmpty(showFragmentWhenReturnMainActivity)) {
						if (UserLogin.instance != null) {
							UserLogin.instance.finish();
						}
					} else {
						Intent intent = new Intent(this, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("Fragment", showFragmentWhenReturnMainActivity);
                        startActivity(intent);
					}
				} else {
					Intent intent = new Intent();
					intent.setAction(backClass);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// Defaults to -1 when no roomId was passed, while the registration branch
					// below defaults to 0.
					long roomId = getIntent().getLongExtra("roomId", -1);
					LogUtil.logInfo(TAG, "roomId=" + roomId);
					intent.putExtra("roomId", roomId);
					if (UserLogin.instance != null) {
						UserLogin.instance.finish();
					}
					startActivity(intent);
				}
				finish();
			} else {
				LogUtil.logError(TAG, "login failed->" + otherRc);
				// The log marks this rc as an unregistered uid, so the provider is handed to
				// OpenPlatformRegiste to create the account.
				if (otherRc == 1070103) {
					LogUtil.logVerbose(TAG,
							"==>not registed and registe this uid");
					mProgress.dismiss();
					Intent registeIntent = new Intent(this,
							OpenPlatformRegiste.class);
					String backClass = getIntent().getStringExtra("backClass");
					long roomId = getIntent().getLongExtra("roomId", 0);

					registeIntent.putExtra("backClass", backClass);
					registeIntent.putExtra("roomId", roomId);
					registeIntent.putExtra(KEY_OPENPLATFORM_LOGINER,
							mOpenPlatformInterface);
					try {
						// A launch failure is only printed; this activity finishes either way.
						startActivity(registeIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();

				} else {
					mProgress.dismiss();
					int resId = ErrorCodeMapper.resolveErrorRes(otherRc);
					MessageDialogBuilder dialog = new MessageDialogBuilder(this);
					dialog.setTitle(R.string.app_name);
					dialog.setMessage(getString(resId));
					// Retry runs the provider's login again; cancel closes this activity.
					dialog.setPositiveButton(R.string.kk_retry,
							new LoginRetryListener(this));
					dialog.setNegativeButton(R.string.kk_cancel,
							new LoginCancelListener(this));
					dialog.create().show();
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Keeps one ProgressDialog for the whole activity, creating it on first use, so onMsg reshows
	 * the same dialog the clients dismiss.
	 */
	private void showProgerss() {
		if (mProgress == null) {
			mProgress = new ProgressDialog(this);
			mProgress.setMessage(getString(R.string.kk_logining));
		}
		mProgress.show();
	}

}
