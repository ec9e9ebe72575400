/*
 * Processes a password-recovery reply that also logs the user in. On "TagCode" 0 the "loginResult"
 * object is parsed into a profile by UserProfileParser. Its token, nickname, money, phone,
 * username, password flag, area and coupon count are written to UserManager. The "udpd" block is
 * then decoded for user id and password, which are stored and encoded into credentials. Any
 * exception turns the result into -1, though UserManager values set before it stay.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

public final class RetrievePasswordParser extends BaseParser {

	private final String userIdKey = "userId";
	private final String passwordKey = "password";
	private final String phoneNumKey = "phoneNum";
	private final String noPwdKey = "noPwd";
	private final String areaKey = "area";
	private final String couponCountKey = "couponCount";
	
	private long userId;
	
	private String password;
	
	private UserProfileParser loginInfo;
	
	private String token;
	
	private String nickname;
	
	private long money = 0;
	
	private boolean areaChanged;
	
	private boolean accountChanged = false;

	/**
	 * Drops the password, user id, JSON and the nested profile parser; token, nickname, money and
	 * the flags keep their values.
	 */
	public final void clear() {
		password = null;
		json = null;
		userId = 0;
		if (loginInfo != null) {
			loginInfo.clear();
		}
		loginInfo = null;
	}

	@Override
	public final int parse(String dataStr) {
		int rc = -1;
		String ret;
		try {
			json = new JSONObject(dataStr);
			if (json.has("TagCode")) {
				ret = json.getString("TagCode");
				rc = ret != null ? Integer.parseInt(ret) : -1;
				if (rc == 0) {
					// Throws when loginResult is absent or not an object. The catch then skips
					// udpd too, and -1 is returned.
					JSONObject loginResultobj = json.getJSONObject("loginResult");
					if (loginResultobj != null) {
						// Parse User Info
						loginInfo = new UserProfileParser();
						loginInfo.parse(loginResultobj.toString());
						
						// Runs before the user id below is written, so accountChanged tells
						// whether the profile's user differs from the one stored before this call.
						if(loginInfo.getProfile().getRoomId() != UserManager.getInstance().getUserId()){
							accountChanged = true;
						}
						
						token = optString(loginResultobj, "token");
						
						// Token and nickname are written only when non-empty, so an empty value
						// keeps the stored one; money, phone number and username are always
						// written, as 0 or null when missing.
						if (token != null && !token.equalsIgnoreCase("")) {
							UserManager.getInstance().setToken(token);
						}
						nickname = optString(loginResultobj, "nickname");
						
						if (nickname != null && !nickname.equalsIgnoreCase("")) {
							UserManager.getInstance().setNickname(nickname);
						}
						
						money = optLong(loginResultobj, "money");
						UserManager.getInstance().setMoney(money);
						
						UserManager.getInstance().setPhoneNum(optString(loginResultobj, "phoneNum"));
						
						UserManager.getInstance().setUsername(optString(loginResultobj,"username"));
						UserManager.getInstance().setHasPassword(!optBoolean(loginResultobj, "noPwd"));
						
						if (loginResultobj.has(areaKey)) {
							int area = loginResultobj.getInt(areaKey);
							if (!UserManager.getInstance().isAreaLocked() && area != UserManager.getInstance().getArea()) {
								UserManager.getInstance().setArea(area);
								areaChanged = true;
							}
						}
						
						UserManager.getInstance().setCouponCount(optInt(loginResultobj, couponCountKey));					
					}
					// This local json shadows the field; getString still reads "udpd" from the
					// field holding the whole response.
					JSONObject json = MeshowUtil.parseCredentialJson(getString("udpd"));
					if (json != null) {
						userId = optLong(json, userIdKey);
						password = optString(json, passwordKey);
						UserManager.getInstance().setUserId(userId);
						UserManager.getInstance().setPassword(password);
						// The id becomes text by concatenation, e.g. 12345 gives "12345".
						String up = MeshowUtil.encodeCredentials(userId + "", password);
						UserManager.getInstance().setCredentials(up);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rc = -1;
		}
		return rc;
	}

	public final long getUserId() {
		return userId;
	}

	public final String getPassword() {
		return password;
	}
	
	/**
	 * Returns null and logs when no login result was parsed: before parse, after clear, or when
	 * parsing failed before the profile step.
	 */
	public final SessionInfo getUserInfo(){
		SessionInfo info = null;
		if(loginInfo != null){
			info=loginInfo.getProfile();
		}else{
			LogUtil.logError("RetrievePasswordParser", "loginResult is empty!!");
		}
		return info;
	}
	
	public final boolean isAreaChanged() {
		return areaChanged;
	}
}
