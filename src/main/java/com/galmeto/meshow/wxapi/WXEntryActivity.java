/*
 * Short-lived screen that runs one WeChat request, chosen by the loginType extra: either an
 * authorization login or a webpage share. onCreate builds and registers the SDK handle and sends
 * the request. WeChat's reply comes back as a new intent, which onNewIntent passes to handleIntent
 * so that the SDK calls onResp. onResp posts an accepted login on the MessageBus or reports the
 * share outcome, then finishes; onResume finishes the screen on any resume after the first.
 */
package com.galmeto.meshow.wxapi;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ShareInfo;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.ImageUtil;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.security.SecureRandom;

/**
 * 微信分享的回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
	private String TAG = WXEntryActivity.class.getSimpleName();

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	
	private Bitmap bmp;
	
    private final String SCOPE_USERINFO = "snsapi_userinfo";  
    
    private boolean isFirst = true;

    /** State value sent with the pending login request, matched against the auth response. */
    private String loginState;
    public static final String WECHAT_TYPE = "loginType";
    public static final String WECHAT_TYPE_LOGIN = "wechat_login";
    public static final String WECHAT_TYPE_SHARE = "wechat_share";
    
    /**
     * Size argument passed to ImageUtil.createThumbnail for type 9 share thumbnails.
     */
    private final int COMPRESS_HEIGHT = 320; 
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		String type = getIntent().getStringExtra(WECHAT_TYPE);
		LogUtil.logInfo(TAG, "WXEntryActivity loginType = " + type);
		// A missing type finishes at once; an unrecognized type starts no request and leaves the
		// activity open until a later resume finishes it.
		if(type == null){
			finish();
		}else if(type.equals(WECHAT_TYPE_LOGIN)){
	        
            weChatLogin();
		}else if(type.equals(WECHAT_TYPE_SHARE)){
	        
            weChatShare();
		}   
	}
	
    @Override
	protected void onResume()
	{
		super.onResume();
		LogUtil.logInfo(TAG, "onResume");
		// The first onResume follows onCreate and is let through. The next resume, after the user
		// returns from WeChat, finishes the activity even if no response has arrived.
		if(isFirst){
			isFirst = false;
		}else{
			finish();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		LogUtil.logInfo(TAG, "onNewIntent");
		// setIntent keeps getIntent current for later reads; handleIntent parses the WeChat reply
		// and calls onReq or onResp on this activity.
		api.registerApp("YOUR_WECHAT_APP_ID");
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * 微信登陆
	 */
	private void weChatLogin() {
		LogUtil.logInfo(TAG, "weChatLogin");
		final SendAuth.Req req = new SendAuth.Req();  
        req.scope = SCOPE_USERINFO; // 用于获取用户信息   
        // A fresh random state for each request. onResp accepts an ERR_OK login only when the
        // response carries this exact value, then clears it so the same state is not accepted
        // twice.
        req.state = "kk" + new SecureRandom().nextDouble();  
        loginState = req.state;
        api.sendReq(req);
        // Also hands the launch intent to the SDK, so a launch intent that already carries a
        // WeChat reply is dispatched to onResp.
        api.handleIntent(getIntent(), this);
	}

	/**
	 * 微信分享
	 */
	private void weChatShare(){
		LogUtil.logInfo(TAG, "weChatShare");
		ShareInfo share = (ShareInfo) getIntent().getSerializableExtra(
				"share");
		if (share == null){
			LogUtil.logInfo(TAG, "weChatShare share is null");
			finish();
			return;
		}
		
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = ShareInfo
				.getShareUrl(share);
        LogUtil.logInfo("TAG","url = "+ webpage.webpageUrl);
        WXMediaMessage msg = new WXMediaMessage(webpage);
  
        try{   
        	
        	// The thumbnail path is chosen in this order: the small_thumb extra; then, for type 8
        	// with a link, a file in the picture directory named by the link's hash code;
        	// otherwise an image cached from the title.
        	String filePath = getIntent().getStringExtra("small_thumb");
			if (share.getType() == 8) {
				String url = share.getLink();
				if (!TextUtils.isEmpty(url))
					filePath = AppPaths.pictureDir + url.hashCode();
			}
			
        	if (filePath != null){
        		try{
        			// An OutOfMemoryError while decoding leaves bmp null, so the default thumbnail
        			// below is used.
        			bmp = BitmapFactory.decodeFile(filePath);
        		}catch (OutOfMemoryError e) {
        			e.printStackTrace();
        		}				
        	} else if(share.getTitle()!=null){
        		
        		filePath = MeshowUtil.cacheImageByUrl(this, share.getTitle());
                LogUtil.logInfo("TAG", "SHARE WeiXin filePath = "+filePath);
        		
        		if (share.getType() == 8 && !TextUtils.isEmpty(share.getLink()))
        			filePath = AppPaths.pictureDir + share.getLink().hashCode();
        		if(share.getType() == 9 && share.isDone()){
        			bmp = ImageUtil.createThumbnail(filePath, COMPRESS_HEIGHT);
        		} else if(new File(filePath).exists()){
        			try{
						
        				bmp = BitmapFactory.decodeFile(filePath);
					}catch (OutOfMemoryError e) {
						e.printStackTrace();
        			}
        		}

			}

        	//没有缩略图时使用默认图
			if (bmp == null) {
				// Fallback when no file produced a bitmap: a shared type 9 item uses a thumbnail
				// of muSpeakSharePicPath, and everything else uses the share_default_thumb
				// drawable.
				if (share.getType() == 9 && share.isShared()) {
					bmp = ImageUtil.createThumbnail(AppPaths.muSpeakSharePicPath, COMPRESS_HEIGHT);
				} else {
					bmp = ((BitmapDrawable) getResources().getDrawable(
							R.drawable.share_default_thumb)).getBitmap();
				}
			}
     		
        }catch(Exception e){
     		// Any exception in the thumbnail steps is only printed, even one thrown before the
     		// fallback runs. The share still goes out, without a thumbnail if bmp is null.
     		e.printStackTrace();
        }

        // A recycled bitmap can no longer be read, so it is left off the message.
        if (bmp != null && !bmp.isRecycled()) 
     		msg.setThumbImage(bmp);
       
 		SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = System.currentTimeMillis() +"";
        req.message = msg;
  
        // isToCircle picks the timeline scene, where the share text becomes the title. Otherwise a
        // chat session gets the share text as description, and the content or a default string as
        // title.
        if (getIntent().getBooleanExtra("isToCircle", false)) {
        	
        	msg.title = ShareInfo.getShareText(this,share);//朋友圈没有描述
        	req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }else{
            msg.description = ShareInfo.getShareText(this, share);
            if (TextUtils.isEmpty(share.getContent()))
        		msg.title = getString(R.string.share_default_title);
        	else
        		msg.title = share.getContent();
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
                       
        boolean isOK = api.sendReq(req);
        LogUtil.logInfo(TAG, "WeChat share send ret = " + isOK);
        // A false return gets a failure toast and closes the screen here instead of waiting for
        // onResp.
        if(!isOK){
        	MeshowUtil.showToast(this, R.string.share_failed);
        	finish();
        }

	}

	@Override
	public void onReq(BaseReq req)
	{
		LogUtil.logInfo(TAG, "onReq");
	}

    @Override
    public void onResp(BaseResp resp)
	{
    	LogUtil.logInfo(TAG, "onResp");
    	
    	// For login responses, only ERR_OK with the state of the pending request posts message 2110
    	// carrying the whole response. Every error code still closes the activity.
    	if(resp != null && resp instanceof SendAuth.Resp){
    		SendAuth.Resp wchars = (SendAuth.Resp)resp;
    		LogUtil.logInfo(TAG, "onResp instanceof SendAuth");
    		switch (wchars.errCode)
    		{
    			case BaseResp.ErrCode.ERR_OK:
    				if (loginState == null || !loginState.equals(wchars.state)) {
    					LogUtil.logInfo(TAG, "onResp state mismatch");
    					break;
    				}
    				loginState = null;
    				LogUtil.logInfo(TAG, "onResp ok");
    				MessageBus.getInstance().sendMessage(new AppMessage(2110, 0, 0, null,null ,resp));
    				
    				break;

    			default:
    				break;
    		}
    		finish();
    	}
    	      	
		// Share results: ERR_OK toasts success and reports the share through HttpManager, cancel
		// and denial get their own toasts, and other codes are silent. Every outcome finishes the
		// activity.
		if(resp != null && resp instanceof SendMessageToWX.Resp){
			SendMessageToWX.Resp wchars = (SendMessageToWX.Resp)resp;
			LogUtil.logInfo(TAG, "onResp instanceof SendMessageToWX");
			switch (wchars.errCode)
			{
				case BaseResp.ErrCode.ERR_OK:
					MeshowUtil.showToast(this, R.string.share_success);
					HttpManager.getInstance().requestShareReport();
					LogUtil.logInfo(TAG, "onResp ok");
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					LogUtil.logInfo(TAG, "onResp cancel");
					MeshowUtil.showToast(this, R.string.share_cancelled);
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					LogUtil.logInfo(TAG, "onResp denied");
					MeshowUtil.showToast(this, R.string.share_failed);
					break;
				default:
					break;
			}

			
			finish();
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the SDK registration made in onCreate.
		if(api != null){
			api.unregisterApp();
			api = null;
		}
	}
}
