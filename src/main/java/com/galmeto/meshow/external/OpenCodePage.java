/*
 * Activity that asks the server for an open code for the app id in its starting intent and returns
 * that code to its caller. onCreate registers with MessageBus and then sends the request, so the
 * reply, message type 2040, reaches onMsg. A non-cancelable progress dialog covers the screen
 * until then. On success the app id and code go back as RESULT_OK extras. On failure a dialog
 * offers retry, which calls getOpenCode again, or cancel, which finishes the page. onDestroy
 * unregisters from the bus with the key that addListener returned.
 */
package com.galmeto.meshow.external;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.LockedMessageDialog;
import com.galmeto.meshow.widget.MessageDialogBuilder;

/**
 * 
 * 获取外部授权码的activity
 *
 */
public class OpenCodePage extends Activity implements MessageListener {

	private static final String TAG = OpenCodePage.class.getSimpleName();
	public static final String GAME_EXTRA_KEY = "game.external.key";
	public static final String GAME_EXTRA_CODE = "game.external.code";
	private String mCallBack;
	private String msAppid;
	private ProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_code_page);
		// Registered before requestOpenCode is called so that the reply has a listener to reach;
		// the returned key is what onDestroy needs to unregister.
		mCallBack = MessageBus.getInstance().addListener(this);
		msAppid = this.getIntent().getStringExtra(GAME_EXTRA_KEY);
		// With no app id there is nothing to request, so the page ends without setting a result
		// and the caller gets the default cancelled result.
		if(TextUtils.isEmpty(msAppid)){
			LogUtil.logError(TAG,"has no appid");
			finish();
			return;
		}
		getOpenCode();
	}

	final void getOpenCode() {
		LogUtil.logInfo(TAG,"start get opencode from server");
		showProgerss();
		HttpManager.getInstance().requestOpenCode(msAppid);
	}
	
	private void showProgerss() {
		// The dialog is built once and reused on each retry; it is not cancelable, so the user
		// waits for the reply.
		if (mProgress == null) {
			mProgress = new ProgressDialog(this);
			mProgress.setTitle(R.string.progress_title);
			mProgress.setMessage(getString(R.string.getting_open_code));
			mProgress.setCancelable(false);
		}
		mProgress.show();
	}

	private void dismissPorgress() {
		if (mProgress != null && mProgress.isShowing())
			mProgress.dismiss();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCallBack != null) {
			MessageBus.getInstance().removeListener(mCallBack);
			mCallBack = null;
		}
	}

	/**
	 * 协议回调
	 */
	@Override
	public void onMsg(AppMessage msg) {
		LogUtil.logInfo(TAG,"onmsg type=" + msg.getMessageType());
		switch (msg.getMessageType()) {
		case 2040: {
			dismissPorgress();
			// Only rc 0 counts as success. The reply's hParam holds the app id and its lParam
			// holds the code, and each is copied into its own extra.
			if (msg.getRc() == 0) {
				Intent data = new Intent();
				data.putExtra(GAME_EXTRA_KEY, msg.getHParam());
				data.putExtra(GAME_EXTRA_CODE, msg.getLParam());
				LogUtil.logInfo(TAG,"getcode =" + msg.getLParam() + ",of appid=" + msg.getHParam());
				setResult(RESULT_OK, data);
				finish();
			} else {
				Log.e(TAG, "kk get code failed.");
				MessageDialogBuilder builder = new MessageDialogBuilder(this);
				builder.setTitle(R.string.get_code_failed_title);
				builder.setMessage(getString(R.string.get_code_failed_message));
				builder.setPositiveButton(R.string.retry,
						new RetryClickListener(this));
				builder.setNegativeButton(R.string.cancel, new FinishClickListener(
						this));
				LockedMessageDialog mCustomDialog = builder.create();
				// Cancelling the dialog, for example with back, also finishes the page, so the
				// page does not stay open with no dialog and no result.
				mCustomDialog.setOnCancelListener(new FinishCancelListener(this));
				mCustomDialog.show();
			}
			break;
		}
		}
	}

}
