/*
 * Wraps the Weibo SDK for one activity. The constructor builds the auth info, an SSO handler and a
 * registered share API. With a non-null bundle, it also passes the activity's intent to the
 * response handler. authorize and shareMessage store the caller's listener in weiboAuthListener.
 * WeiboResponseHandler reads that listener when handleResponse supplies an intent, and
 * authorizeCallback forwards activity results to SSO. release nulls the activity, SDK objects and
 * listener; authorize, shareMessage and requestUserInfo use these without checks, so call them
 * before release.
 */
package com.galmeto.meshow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;

public class WeiboShareHelper {
    private SsoHandler ssoHandler;
    private IWeiboShareAPI shareApi;
    /**
     * Package-visible so WeiboResponseHandler can read it; each authorize or shareMessage call
     * replaces it.
     */
    WeiboAuthListener weiboAuthListener;
    private AuthInfo authInfo;
    private Activity activity;
    private static final String TAG = WeiboShareHelper.class.getSimpleName();
    /**
     * Built once with this helper as owner, so responses reach whatever listener is current.
     */
    private IWeiboHandler.Response responseListener = new WeiboResponseHandler(this);

    /**
     * Registers the app key through a new API object that is not kept; the constructor registers
     * its own instance as well.
     */
    public static void registerApp(Context context) {
    	WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY").registerApp();
    }
    
    public WeiboShareHelper(final Activity activity, final Bundle bundle){
    	this.activity = activity;
    	LogUtil.logDebug(TAG, "seeWeibo activity " + activity
    			+ " > key YOUR_WEIBO_APP_KEY url http://api.weibo.com/oauth2/default.html scope > email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
    	
		this.authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY",
				"http://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		this.ssoHandler = new SsoHandler(activity, authInfo);
		shareApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
		shareApi.registerApp();
		// With a null bundle the launching intent is not examined; results then arrive only
		// through handleResponse.
		if (bundle != null) {
			shareApi.handleWeiboResponse(activity.getIntent(), responseListener);
  		}
    }   
  
    /**
     * Pass onActivityResult arguments here so SSO can finish authorizing; after release this does
     * nothing.
     */
    public final void authorizeCallback(int requestCode, int resultCode, Intent data) {  
    	if(ssoHandler!=null){
    		ssoHandler.authorizeCallBack(requestCode, resultCode, data);  
    	}
    }
    
    public final void release(){
    	activity = null;
    	shareApi = null;
    	weiboAuthListener = null;
    	authInfo = null;
    	ssoHandler = null;
    }
    
  	/**
  	 * Feed intents delivered to the activity here; after release shareApi is null and the intent
  	 * is ignored.
  	 */
  	public final void handleResponse(Intent intent) {
  		if (shareApi != null) {
  			shareApi.handleWeiboResponse(intent, responseListener);
  		}
  	}
  	
    /**
     * The listener is stored before SSO starts, so later share responses also reach it.
     */
    public final void authorize(WeiboAuthListener wbAuthListener){
    	weiboAuthListener = wbAuthListener;
        ssoHandler  .authorize(wbAuthListener);
    }
    
	public final void shareMessage(String message, String imageUrl, WeiboAuthListener wbAuthListener) {
		// A null bitmap sends text only; empty text and no image send a message with neither
		// object.
		Bitmap image = ImageUtil.downloadBitmap(imageUrl);
		this.weiboAuthListener = wbAuthListener;

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		if (!TextUtils.isEmpty(message)) {
			TextObject textObject = new TextObject();
			textObject.text = message;
			weiboMessage.textObject = textObject;

		}
		if (image != null) {
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(image);
			weiboMessage.imageObject = imageObject;
		}

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current millisecond is the transaction id, so two shares in the same millisecond get
		// the same id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		Oauth2AccessToken accessToken = UserManager.getInstance().getWeiboToken();
		// Without a stored Weibo token an empty string is sent rather than null.
		String token = accessToken != null ? accessToken.getToken() : "";
		shareApi.sendRequest(activity, request, authInfo, token, wbAuthListener);
	}
  	
  	/**
  	 * Needs a stored token whose uid parses as a long: a null token throws NullPointerException
  	 * and a non-numeric uid NumberFormatException, before any request.
  	 */
  	public final void requestUserInfo(RequestListener reqListener){
  		Oauth2AccessToken token = UserManager.getInstance().getWeiboToken();
  		UsersAPI usersAPI = new UsersAPI(activity, "YOUR_WEIBO_APP_KEY", token);
  		usersAPI.show(Long.parseLong(token.getUid()), reqListener);
  	}  	  
}
