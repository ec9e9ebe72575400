/*
 * Parses a full login response. On "TagCode" 0 it keeps the raw "udpd" string, appends rooms from
 * the nested recommended list, reads canInvite, and maps the "loginResult" object into a
 * SessionInfo. Password flags, area and coupon count go straight to UserManager, while token,
 * phone number and the room list stay here for the caller. Repeated calls on one instance append
 * more rooms.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.SessionInfo;

public final class LoginParser extends BaseParser {
	private final String udpdKey = "udpd";
	private final String recommendedListKey = "getRecommendedListResult";
	private final String roomListKey = "roomList";
	private final String loginResultKey = "loginResult";
	private final String userIdKey = "userId";
	private final String tokenKey = "token";
	private final String nicknameKey = "nickname";
	private final String genderKey = "gender";
	private final String portraitPath128Key = "portrait_path_128";
	private final String cityKey = "city";
	private final String actorLevelKey = "actorLevel";
	private final String richLevelKey = "richLevel";
	private final String moneyKey = "money";
	private final String fansCountKey = "fansCount";
	private final String followCountKey = "followCount";
	private final String richMaxKey = "richMax";
	private final String actorMaxKey = "actorMax";
	private final String phoneNumKey = "phoneNum";
	private final String noPwdKey = "noPwd";
	private final String defPwdKey = "defPwd";
	private final String areaKey = "area";
	private final String isOpenKey = "isOpen";
	private final String roomSourceKey = "roomSource";
	private final String sigKey = "sig";

	private final String maxCountKey = "maxCount";
	private final String couponCountKey = "couponCount";
	
	/**
	 * SessionInfo slots hold login data: userId goes to roomId, nickname to name, maxCount to
	 * startTime, money to endTime, fansCount to level, followCount to index, city to page, the
	 * portrait path to sender, roomSource to state and sig to tag.
	 */
	private SessionInfo userInfo;

	private ArrayList roomList;

	/**
	 * Raw value of "canInvite", 0 when absent.
	 */
	private int canInvite;

	private String phoneNum;

	private String udpd;

	private String token;

	private boolean areaChanged;
	
	public final ArrayList getRoomList() {
		return roomList;
	}

	public final String getPhoneNum() {
		return phoneNum;
	}

	public final String getToken() {
		return token;
	}

	public final int getCanInvite() {
		return canInvite;
	}

	public final String getUdpd() {
		return udpd;
	}

	/**
	 * Both are created up front because parse fills them in place instead of assigning new ones.
	 */
	public LoginParser() {
		userInfo = new SessionInfo();
		roomList = new ArrayList();
	}

	/**
	 * After clear, getUserInfo and getRoomList return null.
	 */
	public final void clear() {
		roomList.clear();
		token = null;
		userInfo = null;
		roomList = null;
		json = null;
	}

	@Override
	public final int parse(String dataStr) {
		// An exception after the code is read keeps rc, so 0 can come back with only the fields
		// set before the failure; e.g. a non-numeric gender leaves the token and every later field
		// unset.
		int rc = -1;
		String ret;
		try {
			json = new JSONObject(dataStr);
			if (json.has("TagCode")) {
				ret = json.getString("TagCode");
				rc = ret != null ? Integer.parseInt(ret) : -1;
				if (rc == 0) {
					if (json.has(udpdKey)) {
						udpd = json.getString(udpdKey);
					}
					// The recommended list is itself a JSON string holding "roomList", which is a
					// string again and goes to ParserUtils.parseUserList.
					ret = getString(recommendedListKey);
					if (!TextUtils.isEmpty(ret)) {
						JSONObject room = new JSONObject(ret);
						if (room.has(roomListKey)) {
							ret = room.getString(roomListKey);
							if (ret != null) {
								roomList.addAll(ParserUtils.parseUserList(ret));
							}
						}
					}
					canInvite = getInt("canInvite");
					ret = getString(loginResultKey);
					JSONObject loginInfo = new JSONObject(ret);
					if (loginInfo.has(userIdKey)) {
						userInfo.setRoomId(loginInfo.getLong(userIdKey));
					}
					if (loginInfo.has(nicknameKey)) {
						userInfo.setName(loginInfo.getString(nicknameKey));
					}
					if (loginInfo.has(maxCountKey)) {
						userInfo.setStartTime(loginInfo.getLong(maxCountKey));
					}
					if (loginInfo.has(isOpenKey)) {
						// Only exactly 1 marks the session active.
						userInfo.setActive(loginInfo.getInt(isOpenKey) == 1);
					}
					if (loginInfo.has(roomSourceKey)) {
						userInfo.setState(loginInfo.getInt(roomSourceKey));
					}
					if (loginInfo.has(genderKey)){
						String gender = loginInfo.getString(genderKey);
						// Gender arrives as text and is parsed to an int, e.g. "1" gives 1.
						userInfo.setGender(Integer.parseInt(gender));
					}
					if(loginInfo.has(tokenKey)){
						token = loginInfo.getString(tokenKey);
					}
					// These two read loginInfo, not the top-level object; a missing "noPwd" means
					// the user has a password.
					UserManager.getInstance().setHasPassword(!optBoolean(loginInfo, noPwdKey));
					UserManager.getInstance().setDefaultPassword(optInt(loginInfo, defPwdKey) == 1);
					if (loginInfo.has(portraitPath128Key)) {
						userInfo.setSender(loginInfo.getString(portraitPath128Key));
					}
					if (loginInfo.has(cityKey)) {
						userInfo.setPage(loginInfo.getInt(cityKey));
					}
					if (loginInfo.has(moneyKey)) {
						userInfo.setEndTime(loginInfo.getLong(moneyKey));
					}
					if (loginInfo.has(fansCountKey)) {
						userInfo.setLevel(loginInfo.getInt(fansCountKey));
					}
					if (loginInfo.has(followCountKey)) {
						userInfo.setIndex(loginInfo.getInt(followCountKey));
					}
					if(loginInfo.has(sigKey)){
						String sig=loginInfo.getString(sigKey);
						// Newlines are removed only from non-empty signatures, e.g. "hi\nthere"
						// becomes "hithere"; null or empty is stored as is.
						if(!TextUtils.isEmpty(sig)){
							sig=sig.replace("\n",""); 
						}
						userInfo.setTag(sig);
					}
					if (loginInfo.has(phoneNumKey)) {
						phoneNum = loginInfo.getString(phoneNumKey);
					}
					if (loginInfo.has(areaKey)) {
						int area = loginInfo.getInt(areaKey);
						// E.g. stored area 2, response 4, not locked: area becomes 4 and
						// isAreaChanged returns true.
						if (!UserManager.getInstance().isAreaLocked()
								&& area != UserManager.getInstance().getArea()) {
							UserManager.getInstance().setArea(area);
							areaChanged = true;
						}
					}
					
					// A missing coupon count writes 0, replacing the stored value.
					UserManager.getInstance().setCouponCount(optInt(loginInfo, couponCountKey));
					
					// read but not used further
					Long.valueOf(getLong(actorMaxKey));
					Long.valueOf(getLong(richMaxKey));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	public final SessionInfo getUserInfo() {
		return userInfo;
	}

	public final boolean isAreaChanged() {
		return areaChanged;
	}
}
