package com.galmeto.meshow.model;

import android.util.Log;

public final class WeChatLoginInfo extends UserInfoBase {
	
	private String accessToken;
	private int expiresIn;
	private String openId;
	private String unionId;
	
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

	public final void setOpenId(String openId) {
		this.openId = openId;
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
	
}
