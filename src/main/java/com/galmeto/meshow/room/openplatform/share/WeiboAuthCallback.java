/*
 * Receives the Weibo SDK's authorization result: on success it stores the access token in
 * UserManager, starts the user-info lookup through WeiboShareAccount, toasts success and can close
 * the host activity; on error it toasts failure, and a cancel is only logged.
 */
package com.galmeto.meshow.room.openplatform.share;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博认证授权回调类.
 */
public class WeiboAuthCallback implements WeiboAuthListener {

	private static final String TAG = WeiboAuthCallback.class.getSimpleName();

	private Context context;
	private WeiboShareAccount account;
	/**
	 * Only the three-argument constructor sets this; otherwise it stays false.
	 */
	private boolean finishOnSuccess;

	/**
	 * 成功是否关闭Activity构造函数.
	 * 
	 * @param ctx
	 * @param acc
	 * @param closeOnSuccess
	 */
	public WeiboAuthCallback(Context ctx, WeiboShareAccount acc, boolean closeOnSuccess) {
		this(ctx, acc);
		finishOnSuccess = closeOnSuccess;
	}

	/**
	 * 构造函数.
	 * 
	 * @param ctx
	 * @param acc
	 */
	public WeiboAuthCallback(Context ctx, WeiboShareAccount acc) {
		// Both arguments are required; a null one fails construction with a NullPointerException
		// rather than later inside a callback.
		if (ctx == null || acc == null) {
			throw new NullPointerException("init fail.");
		}
		context = ctx;
		account = acc;

	}

	@Override
	public void onComplete(Bundle values) {
		Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
		
		try {
			// 保持AccessToken
			UserManager.getInstance().setWeiboAccessToken(accessToken);
			// Any exception from storing the token, the lookup or the toast is printed and
			// dropped, and the activity is then not finished.
			account.requestUserInfo();
			MeshowUtil.showToast(context, R.string.auth_success);
			if (finishOnSuccess && context instanceof Activity) {
				((Activity) context).finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel() {
		LogUtil.logInfo(TAG, "Auth cancel");
	}

	@Override
	public void onWeiboException(WeiboException e) {
		LogUtil.logError(TAG, "WeiboDialogError=" + e.getMessage());
		MeshowUtil.showToast(context, context.getString(R.string.auth_failed));
	}
}
