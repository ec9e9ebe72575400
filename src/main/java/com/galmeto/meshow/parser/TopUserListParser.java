/*
 * Builds a list of top users as UserProfile objects from a response with TagCode 0, and records
 * how many were collected. A nonzero TagCode is returned at once, a missing TagCode gives -1, and
 * any exception gives 103. Profiles accumulate across parse calls on one instance, and release
 * empties the list and sets it to null.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import com.galmeto.meshow.model.UserProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TopUserListParser extends BaseParser {

	private final String topUserListKey = "topUserList";

	private final String userIdKey = "userId";
	private final String nicknameKey = "nickname";
	private final String rewardCountKey = "rewardCount";
	private final String portrait48Key = "portrait_path_48";
	private final String pathPrefixKey = "pathPrefix";
	
	private final String genderKey = "gender";
	private final String actorLevelKey = "actorLevel";
	private final String richLevelKey = "richLevel";
	
	private String pathPrefix; // 路径前缀
	
	private ArrayList topUsers;	// 土豪列表
	private int userCount;
	private int unusedCount;
	
	public TopUserListParser(){
		topUsers = new ArrayList();
		unusedCount = 0;
		userCount = 0;
	}

	@Override
	public final int parse(String jsonData) {
		int code = -1;
		UserProfile user; // 土豪
		JSONObject topUser; // 土豪
		try {
		json = new JSONObject(jsonData);
		// 获取TagCode
		if (json.has("TagCode")) {
		// 获取TagCode并尝试转换为Integer
		String tagCodeStr = json.getString("TagCode");
		
		if (tagCodeStr != null) {
		code = Integer.parseInt(tagCodeStr);
		}
		
		if (code != 0) {
		return code;
		}
		
		pathPrefix = getString(pathPrefixKey);
		
		if (json.has(topUserListKey)) {
		JSONArray topUserList = json.getJSONArray(topUserListKey);
		for (int i = 0; i < topUserList.length(); i++) {
		user = new UserProfile();
		topUser = topUserList.getJSONObject(i);
		// The portrait URL is set only when the prefix is nonempty; the portrait key itself may be
		// absent without error.
		if (topUser.has(portrait48Key) && !TextUtils.isEmpty(pathPrefix)) {
		user.setPortraitUrl(pathPrefix + topUser.getString(portrait48Key));
		}
		// Every other field is required. An entry lacking any of them throws and parse returns
		// 103; users added before it remain in topUsers and userCount keeps its previous value.
		user.setRewardCount(topUser.getInt(rewardCountKey));
		user.setNickname(topUser.getString(nicknameKey));	// 用户昵称
		user.setUserId(topUser.getLong(userIdKey));	// 视秀ID
		user.setActorLevel(topUser.getInt(actorLevelKey));
		user.setRichLevel(topUser.getInt(richLevelKey));
		user.setGender(topUser.getInt(genderKey));
		topUsers.add(user);
		}
		// This is the size of the whole accumulated list, so a second parse on the same instance
		// counts the users from both responses.
		userCount = topUsers.size();
		}
		}
		} catch (Exception e) {
			e.printStackTrace();
			code = 103;
		} 
		
		return code;
	}

	/**
	 * 返回土豪人数
	 * 
	 * @return 土豪人数
	 */
	public final int getUserCount() {
		return userCount;
	}

	public final void release() {
		topUsers.clear();
		topUsers = null;
	}

	public final ArrayList getTopUsers() {
		return topUsers;
	}
}
