/*
 * Wraps the Sina Weibo SDK for one Activity. The constructor builds the auth info, the SSO handler
 * and a registered share API, and the other methods send login, sharing and user lookup through
 * them. authorize and shareMessage both store the caller's listener in one shared field, and the
 * inner response handler later reports share results to whichever listener was stored last. The
 * host Activity must pass onActivityResult to handleAuthResult and new intents to handleResponse
 * for callbacks to arrive. release clears the references, so the object is not meant to be used
 * after it.
 */
package com.galmeto.meshow.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;

public final class WeiboUtil {

	/**
	 * Package-private so MeshowResponse can read it when a share response arrives; holds the
	 * listener from the latest authorize or shareMessage call.
	 */
	WeiboAuthListener authListener;
	private Activity activity;
	private AuthInfo authInfo;
	private SsoHandler ssoHandler;
	private IWeiboShareAPI shareApi;
	private IWeiboHandler.Response responseHandler = null;

	public WeiboUtil(Activity act, Bundle savedInstanceState) {
		this.activity = act;
		LogUtil
				.logInfo("WeiboUtil", "seeWeibo activity " + this.activity
						+ " > key YOUR_WEIBO_APP_KEY url http://api.weibo.com/oauth2/default.html scope > email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		authInfo = new AuthInfo(this.activity, "YOUR_WEIBO_APP_KEY", "http://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler(act, authInfo);
		shareApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
		// Registers the app with the share API once, before shareMessage sends anything through
		// it.
		shareApi.registerApp();
		responseHandler = new MeshowResponse(this);
		// A non-null saved state means the Activity is being recreated, so a pending share
		// response in its starting intent is passed to responseHandler straight away.
		if (savedInstanceState != null) {
			shareApi.handleWeiboResponse(this.activity.getIntent(), responseHandler);
		}
	}

	/**
	 * Forwards the Activity's onActivityResult arguments so the listener given to authorize gets
	 * its callback; after release the null check makes this do nothing.
	 */
	public final void handleAuthResult(int requestCode, int resultCode, Intent data) {
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public final void release() {
		activity = null;
		shareApi = null;
		authListener = null;
		authInfo = null;
		ssoHandler = null;
	}

	public final void handleResponse(Intent intent) {
		if (shareApi != null) {
			shareApi.handleWeiboResponse(intent, responseHandler);
		}
	}

	public final void authorize(WeiboAuthListener listener) {
		authListener = listener;
		ssoHandler.authorize(listener);
	}

	/**
	 * A text part is added only for non-empty shareContent, and an image part only when pathBitmap
	 * decodes. An empty path, or a file decodeFile cannot read, gives a text-only message.
	 */
	public final void shareMessage(String shareContent, String pathBitmap, WeiboAuthListener listener) {
		Bitmap sharedImg = TextUtils.isEmpty(pathBitmap) ? null : BitmapFactory.decodeFile(pathBitmap);
		this.authListener = listener;
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		if (!TextUtils.isEmpty(shareContent)) {
			TextObject textObject = new TextObject();
			textObject.text = shareContent;
			weiboMessage.textObject = textObject;
		}
		if (sharedImg != null) {
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(sharedImg);
			weiboMessage.imageObject = imageObject;
		}
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds is used as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		Oauth2AccessToken token = UserManager.getInstance().getAccessToken();
		// With no stored token, the request is sent with an empty access token string.
		String accessToken = "";
		if (token != null) {
			accessToken = token.getToken();
		}

		shareApi.sendRequest(activity, request, authInfo, accessToken, listener);

	}

	/**
	 * Expects a stored token whose uid is a decimal string, because Long.parseLong needs that.
	 */
	public final void showUser(RequestListener listener) {
		Oauth2AccessToken token = UserManager.getInstance().getAccessToken();
		UsersAPI usersAPI = new UsersAPI(activity, "YOUR_WEIBO_APP_KEY", token);
		usersAPI.show(Long.parseLong(token.getUid()), listener);
	}

	/**
	 * Reads weiboUtil.authListener at response time rather than keeping its own copy, so it
	 * follows the listener set last.
	 */
	class MeshowResponse extends Activity implements IWeiboHandler.Response {
		final WeiboUtil weiboUtil;

		MeshowResponse(WeiboUtil weiboUtil) {
			this.weiboUtil = weiboUtil;
		}

		@Override
		public void onResponse(BaseResponse baseResp) {
			if (weiboUtil.authListener != null) {
				// Codes 0, 1 and 2 map to complete, cancel and exception. Any other code, or
				// having no listener set, produces no callback.
				switch (baseResp.errCode) {
					case 0: // success
						Bundle data = new Bundle();
						baseResp.toBundle(data);
						weiboUtil.authListener.onComplete(data);
						break;
					case 1: // cancelled
						weiboUtil.authListener.onCancel();
						break;
					case 2: // failed
						// The response's error message becomes the WeiboException passed to the
						// listener.
						WeiboException we = new WeiboException(baseResp.errMsg);
						weiboUtil.authListener.onWeiboException(we);
						break;
				}
			}
		}
	}
}
