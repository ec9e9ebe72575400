/*
 * Turns a message-list response into typed records, one per element of messageList, choosing the
 * record class from the msgType given at construction. Each parse call first replaces the messages
 * list, then fills it only when TagCode is 0 and both constructor values are positive. Portrait
 * paths are joined to the response's pathPrefix, and for type 3 the text may be rewritten for the
 * current user. getTotal and getLastReadTime report the counters from the same response.
 */
package com.galmeto.meshow.parser;

import com.galmeto.meshow.R;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.ExpiryRecord;
import com.galmeto.meshow.model.LabelEntity;
import com.galmeto.meshow.model.RemarkEntity;
import com.galmeto.meshow.model.RoomStatus;
import com.galmeto.meshow.model.TaskDetail;
import com.galmeto.meshow.model.TrafficStats;
import com.galmeto.meshow.util.MeshowUtil;

public final class MessageListParser extends BaseParser {
	/**
	 * Boxed and starts at 0L; it keeps its previous value whenever the body is not read.
	 */
	private Long lastReadTime = 0L;
	private int msgType;
	private long userId;
    private int total;
	private String pathPrefix;
    private List messages;
    private long target;
    /**
     * userId is stamped as the room id on every record, and both values must be positive for parse
     * to read anything.
     */
    public MessageListParser(long userId, int msgType) { 
    	this.userId = userId;
    	this.msgType = msgType;
    }
 
    public Long getLastReadTime() {
		return lastReadTime;
	}

	public int getMsgType() {
		return msgType;
	}

	public int getTotal() {
		return total;
	}

	public List getMessages() {
		return messages;
	}

	@Override
    public int parse(String jsonStr) {
        int  errorCode = -1;
        try {
        	// A fresh list on every call, so a rejected or failing response leaves an empty list
        	// rather than the previous one.
        	messages = new ArrayList();
            json = new JSONObject(jsonStr); 
            if (json.has("TagCode")) {
                String tagCode = json.getString("TagCode");
                if (tagCode != null)
                    errorCode = Integer.parseInt(tagCode);
               
				// Example: TagCode "0" with msgType 0 returns 0 and an empty list; TagCode "5"
				// returns 5 without reading the body.
				if (errorCode == 0 && msgType > 0 && userId > 0) {
                    total = getInt("total");
                    lastReadTime = getLong("lastReadTime");
                    // Prepended to the relative portrait paths of types 1 to 3; types 4 to 6 use
                    // their image values as given.
                    pathPrefix = getString("pathPrefix");
                    
                    if (json.has("messageList")) {

                    	JSONArray jsonArr = json.getJSONArray("messageList");
                    	
                    	for (int i=0; i < jsonArr.length(); i++) {
                    		JSONObject jsonObj = jsonArr.getJSONObject(i);
                    		// Values 1 to 6 select a record class; any other positive msgType
                    		// matches no case, so the list stays empty while 0 is returned.
                    		switch (msgType) {
								case 1: {
									ExpiryRecord record = new ExpiryRecord();
									// The room id is the constructor's userId, while the sender
									// comes from the element's own userId.
									record.setRoomId(Long.valueOf(userId));
									record.setUserId(optLong(jsonObj, "userId"));
									record.setTitle(optString(jsonObj, "nickname"));
									// imageUrl is set only when the key is present, otherwise the
									// record keeps its default.
									if (jsonObj.has("portrait_path_48"))
										record.setImageUrl(pathPrefix + optString(jsonObj, "portrait_path_48"));
									record.setContent(optString(jsonObj, "message"));
									record.setMsgTime(Long.valueOf(optLong(jsonObj, "msgtime")));
									// 1 once the message is no longer new
									record.setReadState(optInt(jsonObj, "isnew") == 0 ? 1 : 0);
									record.setMsgId(Long.valueOf(optLong(jsonObj, "id")));
									
				                    messages.add(record);
									break;
								}
								case 2: {
									RoomStatus status = new RoomStatus();
									status.setRoomId(Long.valueOf(userId));
									status.setGender(optInt(jsonObj, "gender"));
									status.setUserId(optLong(jsonObj, "userId"));
									status.setTitle(optString(jsonObj, "nickname"));
									if (jsonObj.has("portrait_path_48"))
										status.setImageUrl(pathPrefix + optString(jsonObj, "portrait_path_48"));
									status.setContent(optString(jsonObj, "message"));
									status.setMsgTime(Long.valueOf(optLong(jsonObj, "msgtime")));
									status.setReadState(optInt(jsonObj, "isnew") == 0 ? 1 : 0);
									status.setMsgId(Long.valueOf(optLong(jsonObj, "id")));
									
				                    messages.add(status);
									break;
								}
								case 3: {
									TrafficStats stats = new TrafficStats();
									stats.setGender(optInt(jsonObj, "gender"));
									stats.setRoomId(Long.valueOf(userId));
									stats.setUserId( optLong(jsonObj, "userId"));
									stats.setNewsId( optLong(jsonObj, "newsid"));
									stats.setTitle(optString(jsonObj, "nickname"));
									if (jsonObj.has("portrait_path_48"))
										stats.setImageUrl(pathPrefix + optString(jsonObj, "portrait_path_48"));
									// Stored in a field and overwritten per element, so after
									// parse it holds the target of the last type-3 element.
									target = optLong(jsonObj, "target");
									stats.setTarget(target);
									
									String message = optString(jsonObj, "message");
									// Only for non-empty messages aimed at the current user is the
									// text passed through replaceFirstResource with the stored
									// nickname and R.string.selfReplacement. All other messages
									// keep the raw text.
									if (target == UserManager.getInstance().getUserId() && !TextUtils.isEmpty(message)) {
										message = MeshowUtil.replaceFirstResource(message, UserManager.getInstance().getNickname(), R.string.selfReplacement);
										stats.setContent(message);
									} else {
										stats.setContent(optString(jsonObj, "message"));
									}
									
									stats.setMsgTime(Long.valueOf(optLong(jsonObj, "msgtime")));
									stats.setReadState(optInt(jsonObj, "isnew") == 0 ? 1 : 0);
									stats.setMsgId(Long.valueOf(optLong(jsonObj, "id")));
									
				                    messages.add(stats);
									break;
								}
								case 4: {
									TaskDetail task = new TaskDetail();
									task.setRoomId(Long.valueOf(userId));
									task.setTitle(optString(jsonObj, "title"));
									if (jsonObj.has("img"))
										task.setImageUrl(optString(jsonObj, "img"));
									if (jsonObj.has("img_large"))
										task.setLargeImageUrl(optString(jsonObj, "img_large"));
									// Tasks take their content from describe rather than message,
									// and may also carry a large image from img_large.
									task.setContent(optString(jsonObj, "describe"));
									task.setMsgTime(Long.valueOf(optLong(jsonObj, "msgtime")));
									task.setReadState(optInt(jsonObj, "isnew") == 0 ? 1 : 0);
									task.setMsgId(Long.valueOf(optLong(jsonObj, "id")));
									
				                    messages.add(task);
									break;
								}
								case 5: {
									// Types 5 and 6 read the same keys, including activityURL;
									// they differ only in the record class created.
									LabelEntity labelEntity = new LabelEntity();
									labelEntity.setRoomId(Long.valueOf(userId));
									labelEntity.setTitle(optString(jsonObj, "title"));
									if (jsonObj.has("img"))
										labelEntity.setImageUrl(optString(jsonObj, "img"));
									labelEntity.setContent(optString(jsonObj, "message"));
									labelEntity.setMsgTime(Long.valueOf(optLong(jsonObj, "msgtime")));
									labelEntity.setReadState(optInt(jsonObj,"isnew") == 0 ? 1 : 0);
									labelEntity.setMsgId(Long.valueOf(optLong(jsonObj, "id")));
									labelEntity.setActivityUrl(optString(jsonObj,"activityURL"));
									
									messages.add(labelEntity);
									break;
								}
								case 6: {
									RemarkEntity remarkEntity = new RemarkEntity();
									remarkEntity.setRoomId(Long.valueOf(userId));
									remarkEntity.setTitle(optString(jsonObj, "title"));
									if (jsonObj.has("img"))
										remarkEntity.setImageUrl(optString(jsonObj, "img"));
									remarkEntity.setContent(optString(jsonObj, "message"));
									remarkEntity.setMsgTime(Long.valueOf(optLong(jsonObj, "msgtime")));
									remarkEntity.setReadState(optInt(jsonObj,"isnew") == 0 ? 1 : 0);
									remarkEntity.setMsgId(Long.valueOf(optLong(jsonObj, "id")));
									remarkEntity.setActivityUrl(optString(jsonObj,"activityURL"));

									messages.add(remarkEntity);
									break;
								}
							}
						}
					}
                }
            }
        }
        catch(Exception e) {
            // errorCode is not reset here, so a failure after TagCode was parsed still returns
            // that code, for example 0, along with the records added before the failure.
            e.printStackTrace();
        }
        return  errorCode;
    }
    
    /**
     * After this getMessages() returns null until the next parse.
     */
    public void clear() {
        if (messages != null)
        	messages.clear();
        messages = null;
    }
    
}
