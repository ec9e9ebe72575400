/*
 * Activity that creates an app account for a third-party identity after login found it
 * unregistered. It reads the provider from its intent, shows a platform logo and calls
 * fetchUserInfo. Bus message 301 reports that fetch and triggers register, and 10001006 reports
 * the registration result, opening RegisterSuccess on success. Message 2109 carries user info for
 * a WeChatLogin provider, which is merged with its stored openId and access token before
 * registering. Failures show retry or cancel dialogs whose listeners reuse mProgress, mTxt and the
 * provider field.
 */
package com.galmeto.meshow.account.openplatform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.account.RegisterSuccess;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.account.WeChatLogin;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.model.WeChatLoginInfo;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.meshow.UserManager;
import com.galmeto.talk.R;

import java.util.ArrayList;

public class OpenPlatformRegiste extends Activity implements MessageListener {

	private final String TAG = "OpenPlatformRegisting";
	private String mCallbackKey;
	/**
	 * Package-visible so the retry listeners can show the spinner and status text again.
	 */
	ProgressBar mProgress;
	TextView mTxt;

	OpenPlatformProvider mOpenPlatformInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kk_openpaltform_registe);
		Intent data = getIntent();
		mOpenPlatformInterface = (OpenPlatformProvider) data
				.getSerializableExtra(OpenPlatformLogin.KEY_OPENPLATFORM_LOGINER);
		if (null == mOpenPlatformInterface) {
			MeshowUtil.showAlertDialogByRes(this, R.string.kk_init_failed);
			// Returning here skips both bus registration and the user info fetch.
			return;
		}
		mCallbackKey = MessageBus.getInstance().addListener(this);
		ImageView circle = (ImageView) findViewById(R.id.loading_logo);
		int platform = mOpenPlatformInterface.getPlatformType();
		switch (platform) {
		/**
		 * 1:qq 2:weibo 20:weixin
		 */
		case 1:
			circle.setImageResource(R.drawable.kk_qq_loading_logo);
			break;
		case 2:
			circle.setImageResource(R.drawable.kk_weibo_loading_logo);
			break;
		case 20:
			circle.setImageResource(R.drawable.kk_weixin_loading_logo);
			break;
		case 3:
		case 4:
			// These platform types hide the logo but keep its layout space, since INVISIBLE is
			// used rather than GONE.
			circle.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		mProgress = (ProgressBar) findViewById(R.id.reg_progress);
		mTxt = (TextView) findViewById(R.id.reg_txt);
		// Starts the chain, whose result onMsg handles as message 301.
		mOpenPlatformInterface.fetchUserInfo(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		MessageBus.getInstance().removeListener(mCallbackKey);
		mCallbackKey = null;
		if (null != mOpenPlatformInterface) {
			// Provider resources are released only here, when the activity is destroyed.
			mOpenPlatformInterface.release();
		}
		mOpenPlatformInterface = null;
	}

	@Override
	public void onMsg(AppMessage msg) {
		LogUtil.logInfo(TAG, "onMsg->" + msg.getMessageType());
		switch (msg.getMessageType()) {
		case 301:
			// Only rc -1 counts as failure; any other rc goes on to register.
			if (-1 == msg.getRc()) {
				mProgress.setVisibility(View.GONE);
				mTxt.setText(R.string.get_userinfo_failed);
				MessageDialogBuilder dialog = new MessageDialogBuilder(this);
				dialog.setTitle(R.string.app_name);
				dialog.setMessage(getString(R.string.get_userinfo_failed));
				dialog.setPositiveButton(R.string.kk_retry,
						new RegisteRetryListener(this));
				dialog.setNegativeButton(R.string.kk_cancel,
						new RegisteFailCancelListener(this));
				dialog.create().show();
			} else {
				LogUtil.logVerbose(TAG, "get userinfo success and registe");

				mOpenPlatformInterface.register(this);
			}
			break;
		case 10001006:
			// Any non-zero rc is a failure: hParam supplies the status text and the rc is mapped
			// to a message resource.
			if (0 != msg.getRc()) {
				mProgress.setVisibility(View.GONE);
				mTxt.setText(msg.getHParam());
				MessageDialogBuilder dialog = new MessageDialogBuilder(this);
				dialog.setTitle(R.string.app_name);
				dialog.setMessage(getString(ErrorCodeMapper
						.resolveErrorRes(msg.getRc())));
				dialog.setPositiveButton(R.string.kk_retry,
						new RegisteRegisterRetryListener(this));
				dialog.setNegativeButton(R.string.kk_cancel,
						new RegisteInfoCancelListener(this));
				dialog.create().show();
			} else {
				// The registered state is marked and saved before moving on to RegisterSuccess.
				UserManager.getInstance().markRegistered();
				UserManager.getInstance().saveUserState();
				int canInvite = msg.getILParam();
				Intent intent = new Intent(OpenPlatformRegiste.this,
						RegisterSuccess.class);
				String backClass = getIntent().getStringExtra("backClass");
				long roomId = getIntent().getLongExtra("roomId", 0);
				// backClass and a non-zero roomId are passed on only when present.
				if (backClass != null) {
					intent.putExtra("backClass", backClass);
				}
				if (roomId != 0) {
					intent.putExtra("roomId", roomId);
				}
				if (null != msg.getData()) {
					// Copies the payload into an ArrayList of Object for the rooms extra; the cast
					// requires the data to be an ArrayList.
					ArrayList<Object> roomList = new ArrayList<Object>(
							(ArrayList<?>) msg.getData());
					LogUtil.logInfo(TAG, "roomList->" + roomList.size());
					intent.putExtra("rooms", roomList);
				}
				intent.putExtra("canInvite", canInvite);
				
				if (UserManager.getInstance().getLoginType() == 4) {
					intent.putExtra("roomLayout", 1);
				}
				
				startActivity(intent);
				
				if (null != UserLogin.instance) {
					UserLogin.instance.finish();
				}
				OpenPlatformRegiste.this.finish();
			}
			break;
			case 2109:
				if (msg.getRc() == 0 && msg.getData() != null) {
					WeChatLoginInfo userInfo = (WeChatLoginInfo) msg.getData();
					// Requires the provider to be a WeChatLogin. The openId and access token are
					// copied from its current info because the new object then replaces it.
					WeChatLogin instance = (WeChatLogin) mOpenPlatformInterface;
					userInfo.setOpenId(instance.getUserInfo().getOpenId());
					userInfo.setAccessToken(instance.getUserInfo().getAccessToken());
					
					instance.setUserInfo(userInfo);
					instance.register(this);
				} else {
					mProgress.setVisibility(View.GONE);
					showDialogs();
				}
				break;
		}
	}
	
	/**
	 * Failure dialog for message 2109, whose retry fetches user info again.
	 */
	private void showDialogs() {
		MessageDialogBuilder dialog = new MessageDialogBuilder(this);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(getString(R.string.get_userinfo_failed));
		dialog.setPositiveButton(R.string.kk_retry,
				new RegisteSecondRetryListener(this));
		dialog.setNegativeButton(R.string.kk_cancel,
				new RegisteSecondCancelListener(this));
		dialog.create().show();
	}

}
