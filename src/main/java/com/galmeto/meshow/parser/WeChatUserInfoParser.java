/*
 * Treats a response containing openid as a user profile and copies its id, nickname, union id, sex
 * and avatar URL into a new WeChatLoginInfo. Without openid it returns the response's errcode, and
 * any JSON failure returns 103.
 */
package com.galmeto.meshow.parser;

import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.meshow.model.WeChatLoginInfo;

/**
 * Parses the WeChat user info response.
 */
public final class WeChatUserInfoParser extends BaseParser {
	private final String openIdKey = "openid";
	private final String nicknameKey = "nickname";
	private final String sexKey = "sex";
	private final String provinceKey = "province";
	private final String cityKey = "city";
	private final String countryKey = "country";
	private final String headImgUrlKey = "headimgurl";
	private final String privilegeKey = "privilege";
	private final String unionIdKey = "unionid";
	private final String errCodeKey = "errcode";

	private WeChatLoginInfo authInfo;

	@Override
	public int parse(String jsonStr) {
		// 0 means success; any other value is an error code from the response or 103.
		int returnTag = 0;
		try {
			json = new JSONObject(jsonStr);
			if (json.has(openIdKey)) {
				authInfo = new WeChatLoginInfo();
				authInfo.setOpenId(getString(openIdKey));
				authInfo.setNickname(getString(nicknameKey));
				authInfo.setUnionId(getString(unionIdKey));
				// getInt throws if sex is missing, so a profile without it returns 103.
				int sexCode = getInt(sexKey);
				// WeChat's 1 (male) is kept as 1; 2 (female) and 0 become 0, the app's female, as the
				// QQ and Weibo logins store it.
				int sex = (sexCode == 1) ? 1 : 0;
				authInfo.setSex(sex);
				authInfo.setHeadImgUrl(getString(headImgUrlKey));
			} else {
				// A response with neither openid nor errcode makes getInt throw, giving 103.
				returnTag = json.getInt(errCodeKey);
			}
		} catch (JSONException e) {
			// The 103 code is shared with WeChatLoginParser for unreadable responses.
			returnTag = 103;
			e.printStackTrace();
		}
		return returnTag;
	}

	/**
	 * Null until a profile is parsed; an error response leaves the previous value.
	 */
	public WeChatLoginInfo getAuthInfo() {
		return authInfo;
	}
}
