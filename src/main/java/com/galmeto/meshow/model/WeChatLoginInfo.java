package com.galmeto.meshow.model;

import android.util.Log;

public final class WeChatLoginInfo extends UserInfoBase {
	
	private String accessToken;
	private int expiresIn;
	private String unionId;
	private String scope;
	
	public final String getAccessToken() {
		return accessToken;
	}
	
	public final void setAccessToken(String accessToken) {
		// Logs only that the token was set, never its value.
		Log.d("WeChatLoginEntity", "setAccess_token");
		this.accessToken = accessToken;
	}

	public final void setExpiresIn(int expiresIn) {
		this.expiresIn = expiresIn;
	}

	/** The openid is the platform uid, kept as the title. */
	public final void setOpenId(String openId) {
		this.title = openId;
	}

	public final void setUnionId(String unionId) {
		this.unionId = unionId;
	}

	@Override
	public final int getCategory(){
		// Fixed category 20 tells this subclass apart from other UserInfoBase types, such as
		// WeiboUserInfo with 2.
		return 20;
	}

	// The names the WeChat login and its parsers use: the openid is the title, the refresh token is kept as the remark,
	// the sex as the type, the head image as the avatar; the access token signs the login.
	public final String getOpenId() { return title; }
	public final String getLoginToken() { return accessToken; }
	public final String getSessionId() { return accessToken; }
	@Override
	public final String getUnionId() { return unionId; }
	public final String getRefreshToken() { return remark; }
	public final void setRefreshToken(String token) { this.remark = token; }
	public final void setScope(String scope) { this.scope = scope; }
	public final void setSex(int sex) { this.type = sex; }
	public final void setHeadImgUrl(String url) { this.avatar = url; }
}
