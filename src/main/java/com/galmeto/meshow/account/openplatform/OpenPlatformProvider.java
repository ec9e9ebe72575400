package com.galmeto.meshow.account.openplatform;

import android.content.Context;

import java.io.Serializable;

/**
 * Serializable because instances pass between OpenPlatformLogin and OpenPlatformRegiste as intent
 * extras. Implementation fields must serialize too.
 */
public interface OpenPlatformProvider extends Serializable{

	/**
	 * 获取第三方登录类型
	 * @return 第三方登录类型 
	 */
	public int getPlatformType();
	/**
	 * 获取第三方登录Url
	 * @return 登陆url
	 */
	public String getLoginUrl();

	/**
	 * 获取第三方登录后的重定向Url
	 * @return 重定向url
	 */
	public String getRedirectUrl();

	/**
	 * 获取第三方登录后的uid
	 */
	public void fetchUid();

	/**
	 * 登录
	 */
	public void login();
	
	/**
	 * 获取用户信息
	 */
	public void fetchUserInfo(Context context);
	
	/**
	 * 注册账号
	 */
	public void register(Context context);
	
	/**
	 * 释放资源
	 */
	public void release();
}
