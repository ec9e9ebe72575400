/*
 * Weibo SDK auth callback for WeiboLogin. On completion it parses the returned bundle into an
 * access token, stores it in UserManager and asks the provider to log in. Cancel and SDK errors
 * only log and show a toast.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.Context;
import android.os.Bundle;

import com.galmeto.meshow.account.WeiboLogin;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.UserManager;
import com.galmeto.talk.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboLoginListener implements WeiboAuthListener{
	private static final String LOG_TAG = WeiboLoginListener.class.getSimpleName(); 
	private Context mContext;
	private WeiboLogin mCallback;
	
	/**
	 * Both arguments are required, so a null one fails at construction rather than later inside a
	 * callback.
	 */
	public WeiboLoginListener(Context context,WeiboLogin callback){
		if(context==null || callback==null){
			throw new NullPointerException("init fail.");
		}
		mContext=context;
		mCallback=callback;
	}

	@Override
	public void onComplete(Bundle values) {
		LogUtil.logDebug(LOG_TAG, "seeWeibo login onComplete");
		Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
		try {
			// A failure while storing the token is only printed, and login still proceeds.
			UserManager.getInstance().setWeiboAccessToken(accessToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
			mCallback.login();
	}

	@Override
	public void onCancel() {
		LogUtil.logDebug(LOG_TAG, "seeWeibo login onCancel");
		LogUtil.logInfo(LOG_TAG, "Auth cancel");
		MeshowUtil.showToast(mContext, R.string.cancel_login);
    }

	@Override
	public void onWeiboException(WeiboException ex) {
		LogUtil.logDebug(LOG_TAG, "seeWeibo login onWeiboException "+ex.getMessage());
        LogUtil.logError(LOG_TAG, "WeiboDialogError=" + ex.getMessage());
        // The exception message is logged, but the user sees a fixed server error text.
        MeshowUtil.showToast(mContext, mContext.getString(R.string.kk_error_weibo_server));

	}
	
}
