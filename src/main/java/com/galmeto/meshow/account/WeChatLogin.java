/*
 * Open platform provider with type 20 that keeps a WeChatLoginInfo. fetchUserInfo requests the
 * profile with its access token and title, and register hands the info to
 * LoginHelper.registerPlatform. login sends an open platform login with its title and login token.
 */
package com.galmeto.meshow.account;

import android.content.Context;

import com.galmeto.meshow.account.openplatform.OpenPlatformProvider;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.WeChatLoginInfo;
import com.galmeto.meshow.util.LogUtil;

/**
 * 微信登陆
 */
public final class WeChatLogin implements OpenPlatformProvider
{
	public WeChatLogin()
	{
		this.userInfo = new WeChatLoginInfo();
	}

	@Override
	public int getPlatformType()
	{
		return 20;
	}

	public WeChatLoginInfo getUserInfo()
	{
		return userInfo;
	}

	public void setUserInfo(WeChatLoginInfo info)
	{
		this.userInfo = info;
	}

	@Override
	public String getLoginUrl()
	{
		return null;
	}

	@Override
	public String getRedirectUrl()
	{
		return null;
	}

	@Override
	public void fetchUid()
	{//Ignore
	}

	@Override
	public void fetchUserInfo(Context c)
	{
		HttpManager.getInstance().requestWeChatUserInfo(userInfo.getAccessToken(), userInfo.getTitle());
	}

	@Override
	public void register(Context c)
	{
		LogUtil.logDebug("WeChatLoginer", "registe,weChatUserinfo = " + userInfo);
		LoginHelper.getInstance().registerPlatform(userInfo);
	}

	@Override
	public void login()
	{
		HttpManager.getInstance().requestOpenPlatformLogin(20, userInfo.getTitle(), userInfo.getLoginToken());
	}

	@Override
	public void release()
	{
		// After this userInfo is null, so setUserInfo must supply a new one before fetchUserInfo,
		// register or login run.
		this.userInfo = null;
	}

	public WeChatLoginInfo userInfo;

}
