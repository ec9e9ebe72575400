/*
 * Turns a comment-list response into TaskItem objects collected in comments, along with the
 * reported total. parse returns a nonzero TagCode at once. On zero it reads the total and the path
 * prefix, then builds one item per array entry. Items are appended, so repeated parse calls on one
 * instance add to the same list. release empties the list and sets it to null, after which
 * getComments returns null.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import com.galmeto.meshow.model.TaskItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommentListParser extends BaseParser {

	private final String commentTotalKey = "commentTotal";
	private final String commentListKey = "commentList";
	private final String commentIdKey = "commentId";
	private final String newsIdKey = "newsId";
	private final String userIdKey = "userId";
	private final String contentKey = "content";
	private final String nicknameKey = "nickname";
	private final String commentTimeKey = "commentTime";
	private final String richLevelKey = "richLevel";
	private final String pathPrefixKey = "pathPrefix";

	private final String portraitPathKey = "portrait_path_48";
	private final String genderKey = "gender";
	
	private String pathPrefix; // 路径前缀
	
	private List comments;	// 玩家评论列表
	private int loadedCount;
	private int total;
	
	
	public CommentListParser(){
		comments = new ArrayList();
		loadedCount = 0;
		total = 0;
	}

	@Override
	public final int parse(String jsonData) {
	// Returned unchanged as -1 when the response has no TagCode key.
	int code = -1;
	TaskItem taskItem;
	JSONObject comment;
	try {
	json = new JSONObject(jsonData);
	// 获取TagCode
	if (json.has("TagCode")) {
	// 获取TagCode并尝试转换为Integer
	String tagCodeStr = json.getString("TagCode");
	
	if (tagCodeStr != null) {
	// A non-numeric TagCode throws NumberFormatException, which the catch turns into 103.
	code = Integer.parseInt(tagCodeStr);
	}
	
	if (code != 0) {
		return code;
	}
	
	total = getInt(commentTotalKey);
	
	pathPrefix = getString(pathPrefixKey);
	
	if (json.has(commentListKey)) {
	JSONArray commentList = json.getJSONArray(commentListKey);
	for (int i = 0; i < commentList.length(); i++) {
	taskItem = new TaskItem();
	comment = commentList.getJSONObject(i);
	// The portrait URL is set only when a nonempty prefix came back, and the path is appended as
	// is: prefix "a/" and path "b.jpg" give "a/b.jpg".
	if (comment.has(portraitPathKey) && !TextUtils.isEmpty(pathPrefix)) {
	taskItem.setPortraitUrl(pathPrefix + comment.getString(portraitPathKey));
	}
	if (comment.has(genderKey)) {
	taskItem.setGender(comment.getInt(genderKey));
	}
	// Unlike portrait and gender, these seven keys are read unconditionally. An entry missing any
	// of them throws and parse returns 103, while items added before it stay in the list.
	taskItem.setRichLevel(comment.getInt(richLevelKey));	// 玩家富豪称号
	taskItem.setNewsId(comment.getInt(newsIdKey));	// 新闻ID
	taskItem.setCommentId(comment.getInt(commentIdKey));	// 评论ID
	taskItem.setCommentTime(comment.getLong(commentTimeKey));	// 评论时间
	taskItem.setContent(comment.getString(contentKey));	// 评论内容
	taskItem.setNickname(comment.getString(nicknameKey));	// 玩家昵称
	taskItem.setUserId(comment.getLong(userIdKey));	// 玩家ID
	comments.add(taskItem);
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
	 * 返回玩家评论总数
	 * 
	 * @return 玩家评论总数
	 */
	public final int getTotal() {
		return total;
	}
	
	/** 释放资源*/
    public final void release() {
    	comments.clear();
    	comments = null;
    }

	public final List getComments() {
		return comments;
	}
}
