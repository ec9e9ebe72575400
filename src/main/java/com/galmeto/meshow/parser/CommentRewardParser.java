/*
 * Parses the reply to posting a comment or reward. With TagCode 0 it reads the comment id and the
 * comment and reward counts, and hands any returned balance to the UserManager singleton. It
 * returns the TagCode, -1 when there is none, or 103 when parsing or a required key fails.
 */
package com.galmeto.meshow.parser;

import com.galmeto.meshow.UserManager;

import org.json.JSONObject;

public final class CommentRewardParser extends BaseParser {
	private final String commentIdKey = "commentId";
	private final String commentCountKey = "commentCount";
	private final String rewardCountKey = "rewardCount";
	private final String showMoneyKey = "showMoney";
	
	private int commentCount; // 评论数
	private int rewardCount;
	
	public CommentRewardParser(){}

	@Override
	public final int parse(String jsonData) {
	int code = -1;
	try {
	json = new JSONObject(jsonData);
	// 获取TagCode
	if (json.has("TagCode")) {
	// 获取TagCode并尝试转换为Integer
	String tagCodeStr = json.getString("TagCode");
	
	if (tagCodeStr != null) {
	code = Integer.parseInt(tagCodeStr);
	}
	
	if (code == 0) {
	// These three keys are required once TagCode is 0. A missing one throws and yields 103,
	// possibly after earlier counts were already stored.
	int commentId = json.getInt(commentIdKey);
	commentCount = json.getInt(commentCountKey);
	rewardCount = json.getInt(rewardCountKey);
	if (commentId > 0) { // 评论成功/打赏成功
	code = 0;
	}
	// The balance is optional, and UserManager is updated only when the key exists.
	if(json.has(showMoneyKey)){
		long showMoney = json.getLong(showMoneyKey);
		// 存储返回的余额
		UserManager.getInstance().setShowMoney(showMoney);
	}
	}
	}
	} catch (Exception e) {
	e.printStackTrace();
	code = 103;
	}
	
	return code;
	}
	
	/**
	 * 返回评论数
	 * 
	 * @return int
	 */
	public final int getCommentCount() {
		return commentCount;
	}

	/**
	 * 返回打赏数
	 * @return 打赏数
	 */
	public final int getRewardCount(){
		return rewardCount;
	}

}
