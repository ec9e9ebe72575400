/*
 * Auth SDK callback that turns a completed QQ authorization into stored credentials and a next
 * step. onComplete reads openid, access_token and expires_in from the JSON response and saves them
 * through UserManager. With a QqShareAuth it then fetches user info and posts bus message 10096;
 * with a QqOpenPlatform it shows a progress dialog and starts login. Errors and cancels show a
 * toast and close any open progress dialog.
 */
package com.galmeto.meshow.account.openplatform;

import com.galmeto.meshow.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.room.openplatform.share.QqShareAuth;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLoginListener implements IUiListener{
	private static final String LOG_TAG = QqLoginListener.class.getSimpleName();
	private Context mContext;
	private QqOpenPlatform mCallback;
	private QqShareAuth mShareCallback;
	
	private ProgressDialog mProgress;
	
	/**
	 * Each constructor sets only one of mCallback and mShareCallback, and onComplete branches on
	 * which one is set.
	 */
	public QqLoginListener(Context context,QqOpenPlatform callback){
		if(context==null || callback==null){
			throw new NullPointerException("init fail.");
		}
		mContext=context;
		mCallback=callback;
	}
	
	public QqLoginListener(Context context,QqShareAuth callback){
		if(context==null || callback==null){
			throw new NullPointerException("init fail.");
		}
		mContext=context;
		mShareCallback=callback;
	}
	
	private void dismissProgress() {
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
			// Cleared so that the next onComplete builds a new dialog.
			mProgress = null;
		}
	}

	@Override
	public void onComplete(Object response) {
		JSONObject jsonObject=(JSONObject)response;
		LogUtil.logInfo(LOG_TAG, "oncomplete=="+jsonObject);
		String uid = null, accessToken = null;
		int expire = 0;
		try {
			// Missing keys leave the values null and expire at 0, and a JSON failure is only
			// printed.
			uid = jsonObject.has("openid") ? jsonObject.getString("openid")
					: null;
			accessToken = jsonObject.has("access_token") ? jsonObject
					.getString("access_token") : null;
			if (jsonObject.has("expires_in")) {
				try {
					// expires_in is read as a string and parsed, so "7776000" becomes 7776000,
					// while a non-numeric value leaves expire at 0.
					expire = Integer.valueOf(jsonObject.getString("expires_in"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty or missing openid counts as failure, and nothing is stored.
		if (TextUtils.isEmpty(uid)) {
			MeshowUtil.showToast(mContext, R.string.loginFailed);
		} else {
			UserManager.getInstance().setQqAuthInfo(uid, accessToken, expire);
			if(mShareCallback!=null){
				mShareCallback.fetchUserInfo(mContext);
				MessageBus.getInstance().sendMessage(
						new AppMessage(10096, 0, -1, null, null, null));
			}else{
                if(mProgress==null){
					this.mProgress = new ProgressDialog(mContext);
					mProgress.setMessage(mContext.getString(R.string.loggingIn));
				}
                mProgress.show();
				mCallback.login();
			}
			
		}

	}

	@Override
	public void onError(UiError error) {
		LogUtil.logError(LOG_TAG, "onError==" + String.valueOf(error.errorCode));
		LogUtil.logError(LOG_TAG, "onError==" + error.errorDetail);
		LogUtil.logError(LOG_TAG, "onError==" + error.errorMessage);
		if (TextUtils.isEmpty(error.errorMessage)) {
			MeshowUtil.showToast(mContext, R.string.loginError);
		} else {
			MeshowUtil.showToast(mContext, error.errorMessage);
		}
		dismissProgress();
	}

	@Override
	public void onCancel() {
		LogUtil.logInfo(LOG_TAG, "oncancel");
		dismissProgress();
		MeshowUtil.showToast(mContext, R.string.cancel_login);
	}

}
