/*
 * Returns 0 with a filled WeChatLoginInfo on success. Otherwise it returns the response's errcode,
 * or 103 when the JSON cannot be read.
 */
package com.galmeto.meshow.parser;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.meshow.model.WeChatLoginInfo;

/**
 * Parses the WeChat OAuth access token response.
 */
public final class WeChatLoginParser extends BaseParser {

	private final String accessTokenKey = "access_token";
	private final String expiresInKey = "expires_in";
	private final String refreshTokenKey = "refresh_token";
	private final String openIdKey = "openid";
	private final String scopeKey = "scope";
	private final String errCodeKey = "errcode";
	private final String unionIdKey = "unionid";

	private WeChatLoginInfo authInfo;

	@Override
	public int parse(String jsonStr) {
		Log.d("WeChatLoginParser", "WeChatLoginEntity,parse");
		// Starts at 0 because success is signalled only by an access token being present.
		int returnTag = 0;
		try {
			json = new JSONObject(jsonStr);
			if (json.has(accessTokenKey)) {
				authInfo = new WeChatLoginInfo();
				authInfo.setAccessToken(getString(accessTokenKey));
				authInfo.setExpiresIn(getInt(expiresInKey));
				authInfo.setOpenId(getString(openIdKey));
				authInfo.setRefreshToken(getString(refreshTokenKey));
				authInfo.setScope(getString(scopeKey));
				authInfo.setUnionId(getString(unionIdKey));
			} else {
				// If errcode is also missing, getInt throws and the result becomes 103.
				returnTag = json.getInt(errCodeKey);
			}
		} catch (JSONException e) {
			// Only JSONException maps to 103; other exceptions reach the caller.
			returnTag = 103;
			e.printStackTrace();
		}
		return returnTag;
	}

	/**
	 * Null until a successful parse; a later error response leaves the previous value.
	 */
	public WeChatLoginInfo getAuthInfo() {
		return authInfo;
	}
}
