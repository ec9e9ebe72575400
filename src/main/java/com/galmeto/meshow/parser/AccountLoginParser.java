/*
 * Parses a login response whose "TagCode" decides success. On 0 it keeps the token and the two RI
 * counts, and hands the same string to UserProfileParser for the profile. It also writes phone
 * number, username, password flags, area, medals and coupon count into the UserManager singleton.
 * parse returns the code, or -1 when the key is missing or a failure happens before the code is
 * read. Callers read results through the getters, then call clear.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.SessionInfo;

public final class AccountLoginParser extends BaseParser {
	private final String tokenKey = "token";
	private final String riCountKey = "RICount";
	private final String riGiftTotalKey = "RIGiftTotal";
	private final String phoneNumKey = "phoneNum";
	private final String noPwdKey = "noPwd";
	private final String areaKey = "area";
	private final String defPwdKey = "defPwd";
	private final String usernameKey = "username";
	private final String userMedalKey = "userMedal";
	private final String couponCountKey = "couponCount";
	private String token;
	private int riCount;
	private int riGiftTotal;
	private UserProfileParser result;
	private boolean areaChanged;

	/**
	 * Releases the token, the nested profile parser (cleared first) and the JSON; riCount,
	 * riGiftTotal and areaChanged keep their values.
	 */
	public void clear() {
		token = null;
		if (null != result) {
			result.clear();
		}
		result = null;
		json = null;
	}

	@Override
	public int parse(String jsonStr) {
		// -1 stays the result when "TagCode" is absent; an exception after the code is read keeps
		// the parsed value, so a failure midway can still return 0 with only some fields written.
		int TagCode = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String errCode = json.getString("TagCode");
				TagCode = errCode != null ? Integer.parseInt(errCode) : -1;
				if (TagCode == 0) {
					token = getString(tokenKey);
					riCount = getInt(riCountKey);
					riGiftTotal = getInt(riGiftTotalKey);

					result = new UserProfileParser();
					result.parse(jsonStr);
					UserManager.getInstance().setPhoneNum(getString(phoneNumKey));
					UserManager.getInstance().setUsername(getString(usernameKey));
					// A missing "noPwd" reads as false, so the user is recorded as having a
					// password; "defPwd" counts as a default password only when it equals exactly
					// 1.
					UserManager.getInstance().setHasPassword(!getBoolean(noPwdKey));
					UserManager.getInstance().setDefaultPassword(getInt(defPwdKey) == 1);

					if (json.has(areaKey)) {
						int area = getInt(areaKey);
						// The area changes only when it is not locked and differs, e.g. stored 3,
						// response 5, unlocked: area becomes 5 and areaChanged is set. The flag is
						// only ever set to true, never reset.
						if (!UserManager.getInstance().isAreaLocked() && area != UserManager.getInstance().getArea()) {
							UserManager.getInstance().setArea(area);
							areaChanged = true;
						}
					}

					if (json.has(userMedalKey)) {
						String medals = json.getString(userMedalKey);
						if (medals != null)
							ParserUtils.parseMedalList(medals);
					}

					// 设置优惠券
					UserManager.getInstance().setCouponCount(getInt(couponCountKey));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return TagCode;
	}

	public String getToken() {
		return token;
	}

	public int getRiCount() {
		return riCount;
	}

	public int getRiGiftTotal() {
		return riGiftTotal;
	}

	public SessionInfo getAccount() {
		// Null until a parse with code 0 has run, and again after clear.
		return result != null ? result.getProfile() : null;
	}

	public boolean isAreaChanged() {
		return areaChanged;
	}

}
