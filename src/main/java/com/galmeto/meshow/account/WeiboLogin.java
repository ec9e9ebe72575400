/*
 * Open platform provider with type 2. fetchUserInfo asks the share helper for the user, and
 * WeiboRequestListener fills weiboUserInfo from the answer. register hands that object to
 * LoginHelper.registerPlatform. login posts message 10090 and requests an open platform login with
 * the stored Weibo uid.
 */
package com.galmeto.meshow.account;

import android.content.Context;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.openplatform.OpenPlatformProvider;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.WeiboUserInfo;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.WeiboShareHelper;

/**
 * 微博登陆
 */
public final class WeiboLogin implements OpenPlatformProvider
{

	@Override
	public void register(Context c)
	{
		LoginHelper.getInstance().registerPlatform(weiboUserInfo);
	}

	@Override
	public void login()
	{
		MessageBus.getInstance().sendMessage(
				new AppMessage(10090, 0, 0, null, null, null));
		// Unlike WeChatLogin, only the platform and uid are passed, with no token.
		HttpManager.getInstance().requestOpenPlatformLogin(2, UserManager.getInstance().getWeiboUid());
	}

	@Override
	public int getPlatformType()
	{
		return 2;
	}

	public WeiboLogin(WeiboShareHelper weiboApi)
	{
		this.weiboApi = weiboApi;
	}

	@Override
	public void fetchUserInfo(Context c)
	{
		// With no share helper nothing is requested and weiboUserInfo stays as it was.
		if (weiboApi != null)
		{
			weiboApi.requestUserInfo(new WeiboRequestListener(this));
		}
	}

	@Override
	public void fetchUid()
	{//Ignore
	}

	@Override
	public void release()
	{
		weiboUserInfo = null;
	}

	@Override
	public String getRedirectUrl()
	{
		return null;
	}

	@Override
	public String getLoginUrl()
	{
		return null;
	}

	private WeiboShareHelper weiboApi;

	public WeiboUserInfo weiboUserInfo;
}
