/*
 * Fills one SessionInfo from a user-profile response and returns a result code, with applyStatus
 * going to UserManager instead of the profile. Fields are read only when TagCode is present and
 * equals 0; a non-zero code returns at once with the profile untouched. The same SessionInfo is
 * reused, so each successful parse overwrites the fields it sets and getProfile() always returns
 * that one object. An exception yields -1, but fields set before it stay in the profile.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.util.LogUtil;

public final class UserProfileParser extends BaseParser {
	private final String logTag = "UserProfileParser";

	// json header
	private final String userIdKey = "userId";
	private final String nicknameKey = "nickname";
	private final String actorTagKey = "actorTag";
	private final String genderKey = "gender";
	private final String fansCountKey = "fansCount";
	private final String followCountKey = "followCount";
	private final String cityKey = "city";
	private final String schoolKey = "school";
	private final String userLevelKey = "userLevel";
	private final String userLevelValueKey = "userLevelValue";
	private final String maxCountKey = "maxCount";
	private final String roomSourceKey = "roomSource";

	private final String portrait128Key = "portrait_path_128";
	private final String portrait1280Key = "portrait_path_1280";
	private final String portrait48Key = "portrait_path_48";
	private final String introduceKey = "introduce";
	private final String roomThemeKey = "roomTheme";
	private final String lanTypeKey = "lanType";
	private final String speechTimeKey = "speechTime";

	private final String nextStartTimeKey = "nextstarttime";
	private final String poster272Key = "poster_path_272";
	private final String poster128Key = "poster_path_128";
	private final String applyStatusKey = "applyStatus";
	private final String roomLockKey = "roomLock";
	private final String opusCountKey = "opusCount";
	private final String isDelayKey = "isDelay";
	private final String delayTimeKey = "dalayTime";
	private final String liveStartTimeKey = "livestarttime";
	private final String roomModeKey = "roomMode";
	private final String liveEndTimeKey = "liveendtime";
	private final String liveTotalTimeKey = "liveTotalTime";
	private final String interactTotalTimeKey = "interactTotalTime";
	private final String gtClientIdKey = "gtClientId";
	private final String followedIdsKey = "followedIds";
	private final String isOpenKey = "isOpen";
	
	private final String moneyKey = "money";

	private final String tokenKey = "token";

	private final String sigKey = "sig";

	// 保存获取的用户信息
	private SessionInfo profile;

	public UserProfileParser() {
		// Created once; the object is never replaced, only refilled by later parse calls.
		profile = new SessionInfo();
	}

	@Override
	public final int parse(String jsonStr) {
        LogUtil.logInfo(logTag, "getViewNameCardUrl");
		int errorCode = -1;
		try {
			json = new JSONObject(jsonStr);

			String tagCode = null;
			if (json.has("TagCode")) {
				tagCode = json.getString("TagCode");
				if (tagCode != null) {
					errorCode = Integer.parseInt(tagCode); // Success: 0
				}

				// Returns before any profile field or UserManager value is touched.
				if (errorCode != 0) {
					return errorCode;
				}

				// The profile's room id comes from the userId key.
				profile.setRoomId(getLong(userIdKey));
				profile.setNickname(getString(nicknameKey));
				profile.setActorTag(getInt(actorTagKey));
				profile.setGender(getInt(genderKey));
				profile.setFansCount(getInt(fansCountKey));
				profile.setFollowCount(getInt(followCountKey));
				profile.setUserLevel(getInt(userLevelKey));
				profile.setLiveStartTime(getLong(liveStartTimeKey)); // livestarttime
				profile.setLiveEndTime(getLong(liveEndTimeKey)); // liveendtime
				profile.setCity(getInt(cityKey));
				profile.setSchool(getString(schoolKey));

				// closed is true only when isOpen is exactly 0; any other value leaves it false.
				profile.setClosed(getInt(isOpenKey) == 0);

				profile.setRoomTheme(getString(roomThemeKey));
				profile.setLanType(getInt(lanTypeKey));
				// Integer division truncates: 150 becomes 2, 59 becomes 0.
				profile.setSpeechTime(getInt(speechTimeKey) / 60);
				profile.setRoomMode(getInt(roomModeKey));
				profile.setIntroduce(getString(introduceKey));
				profile.setUserLevelValue(getInt(userLevelValueKey));
				profile.setMaxCount(getLong(maxCountKey));
				profile.setRoomSource(getInt(roomSourceKey));
				profile.setPortrait128(getString(portrait128Key));
				profile.setToken(getString(tokenKey));

				profile.setLiveTotalTime(getInt(liveTotalTimeKey));
				profile.setInteractTotalTime(getInt(interactTotalTimeKey));

				// 延时(延时时间)
				profile.setDelay(getBoolean(isDelayKey));
				profile.setDelayTime(getLong(delayTimeKey));

				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				LogUtil.logVerbose(logTag, "mMyprofile >>> isdelay > " + profile.isDelay() + " > delayTime " + format.format(new Date(profile.getDelayTime())));
				LogUtil.logVerbose(logTag, "mMyprofile >>> nextTime > " + format.format(new Date(profile.getNextStartTime())) + " > liveendTime " + format.format(new Date(profile.getLiveEndTime())));

				String temp = getString(sigKey);
				if (!TextUtils.isEmpty(temp)) {
					// Newlines are removed from a non-empty sig; null or empty values are stored
					// unchanged.
					temp = temp.replace("\n", "");
				}
				profile.setSig(temp);
				if (json.has(moneyKey)) {
					profile.setMoney(getLong(moneyKey));
				} else {
					// -1 marks the key as absent, so callers can tell it apart from a balance of
					// 0.
					profile.setMoney(-1L);
				}
				profile.setGtClientId(getString(gtClientIdKey));
				// Locked only when roomLock is 1.
				profile.setRoomLock(getInt(roomLockKey) == 1 ? true : false);
				// Wrapped in a new StringBuilder only when non-null, otherwise the profile keeps
				// its earlier followedIds.
				if (getString(followedIdsKey) != null) {
					profile.setFollowedIds(new StringBuilder(getString(followedIdsKey)));
				}
				profile.setPoster272(getString(poster272Key));
				profile.setNextStartTime(getLong(nextStartTimeKey));
				profile.setPortrait1280(getString(portrait1280Key));
				if(json.has(applyStatusKey)){
					// Sent to UserManager only when the key exists, so an absent key leaves the
					// stored status as it was.
					UserManager.getInstance().setApplyStatus(getInt(applyStatusKey));
				}
				profile.setOpusCount(getInt(opusCountKey));
			}
			// Also reached when TagCode is absent, so a response such as {} returns 0 with the
			// profile unchanged.
			errorCode = 0;

		} catch (Exception je) {
			je.printStackTrace();
			errorCode = -1;
		}
		return errorCode;
	}

	public SessionInfo getProfile() {
		return profile;
	}

	public void clear() {
		json = null;
	}
}
