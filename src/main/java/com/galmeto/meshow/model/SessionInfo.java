/*
 * General record that serves both as a group session and as a user profile: one set of fields,
 * many of them reachable through several accessor names. The copy constructor duplicates most
 * fields into a new object, and the id helpers keep a comma-separated list of ids in idList. reset
 * clears a few text fields and the list. toChatMessage and toConversation build Conversation
 * objects from the room id, name, sender and related fields. Because the aliases share storage,
 * writing a field through one name changes what every other name for it returns.
 */
package com.galmeto.meshow.model;

import com.galmeto.meshow.chat.model.Conversation;

import java.io.Serializable;

/**
 * 群组会话信息
 * 
 */
public final class SessionInfo implements Serializable {

	/** 群组名 */
	private String name;

	/** 会话模式 */
	private int mode = 1;

	/** 群组级别 */
	private int level;

	/** 群成员头像 */
	private String avatar;

	private int gender;

	private int index;

	/**
	 * 群组最大用户量
	 */
	private int size;

	private int limit;

	private long roomId;

	private String content;

	/**
	 * 创建时间
	 */
	private long createTime;

	/**
	 * Comma-separated decimal ids such as "5,17,7". It is null until addId or a setter supplies a
	 * builder, and is maintained by addId, removeId and containsId.
	 */
	private StringBuilder idList;

	private boolean dirty;
	
	/** 群主昵称 */
	private String ownerName;

	/** 群组活动开启状态 */
	private boolean enabled;

	/**
	 * Starts at 15000 rather than 0, so a default-constructed object already reports that timeout.
	 */
	private int timeout = 15000;
	/** 音量设置 */
	private int volume;
	
	private int page;
	
	private String path;
	
	private boolean active;
	
	private String address;
	
	private int type;
	
	private int rank;
	
	private String sender;
	
	private String extra;
	
	private int state;
	
	private long startTime;
	
	private long endTime;
	
	private String caption;
	
	private String title;
	
	private String subtitle;
	
	private String url;
	
	private String imageUrl;
	
	private String thumbUrl;
	
	private int quality;
	
	private int seq;
	
	/**竞价分数*/
	private long score;
	
	private long bonus;
	
	private int priority;
	
	private int order;

	private String tag; 
	
	private boolean hidden;
	
	private long updateTime;

	private int interactTime;
	private int intervalTime;
	private int degreeType;
	private int recordFlag;
	private String photo;
	private String album;
	private String key;

	public SessionInfo() {
	}

	/**
	 * Copies field by field from info. ownerName, intervalTime, degreeType, recordFlag, photo,
	 * album and key are not copied and keep their defaults in the new object.
	 */
	public SessionInfo(SessionInfo info) {
		roomId = info.roomId;
		name = info.name;
		mode = info.mode;
		level = info.level;
		size = info.size;
		index = info.index;
		limit = info.limit;
		page = info.page;
		path = info.path;
		active = info.active;
		address = info.address;
		type = info.type;
		rank = info.rank;
		content = info.content;
		sender = info.sender;
		extra = info.extra;
		state = info.state;
		startTime = info.startTime;
		endTime = info.endTime;
		caption = info.caption;
		title = info.title;
		subtitle = info.subtitle;
		// The builder is assigned by reference, so the copy and info share one StringBuilder, and
		// addId or removeId on either changes both.
		idList = info.idList;
		dirty = info.dirty;
		url = info.url;
		imageUrl = info.imageUrl;
		thumbUrl = info.thumbUrl;
		timeout = info.timeout;
		avatar = info.avatar;
		gender = info.gender;
		createTime = info.createTime;
		seq = info.seq;
		quality = info.quality;
		enabled = info.enabled;
		volume = info.volume;
		score = info.score;
		bonus = info.bonus;
		priority = info.priority;
		order = info.order;
		tag = info.tag;
		hidden = info.hidden;
		updateTime = info.updateTime;
		interactTime = info.interactTime;
	}

	public final int getTimeout() {
		return timeout;
	}

	public final void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public final long getRoomId() {
		return roomId;
	}

	public final void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getMode() {
		return mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final int getGender() {
		return gender;
	}

	public final void setGender(int gender) {
		this.gender = gender;
	}

	public final long getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final int getSize() {
		return size;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final int getLimit() {
		return limit;
	}

	public final void setLimit(int limit) {
		this.limit = limit;
	}

	public final int getPage() {
		return page;
	}

	public final void setPage(int page) {
		this.page = page;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final boolean isActive() {
		return active;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getRank() {
		return rank;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getSender() {
		return sender;
	}

	public final void setSender(String sender) {
		this.sender = sender;
	}
	
	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final long getEndTime() {
		return endTime;
	}

	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public final void setCaption(String caption) {
		this.caption = caption;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final StringBuilder getIdList() {
		return idList;
	}

	public final void setIdList(StringBuilder idList) {
		this.idList = idList;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public final void setSeq(int seq) {
		this.seq = seq;
	}

	public final void setQuality(int quality) {
		this.quality = quality;
	}

	public final long getUpdateTime() {
		return updateTime;
	}

	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Adds a comma before the id unless the list is empty. Starting from null, addId(5) gives "5"
	 * and addId(7) then gives "5,7". Duplicates are not checked, so adding 5 again yields "5,7,5".
	 */
	public final void addId(long id) {
		if (idList == null) {
			idList = new StringBuilder();
		}
		if ("".equals(idList.toString())) {
			idList.append(id);
		} else {
			idList.append("," + id);
		}
	}

	public final String getOwnerName() {
		return ownerName;
	}

	/**
	 * Removes the first occurrence of the id together with one adjoining comma. A null or
	 * empty list returns without change.
	 */
	public final void removeId(long id) {
		if (idList == null || "".equals(idList.toString())) {
			return;
		}
		String strId = id + "";
		int beginIndex = indexOfId(idList.toString(), strId);
		if (beginIndex != -1) {
			// Example with "5,17,7": removing 7 finds index 5 and deletes the comma before it,
			// giving "5,17". Removing 5 finds index 0 and deletes "5," after it, giving "17,7".
			// For a single entry "5" the end index 2 is past the length, StringBuilder.replace
			// clamps it, and the list becomes empty.
			if (beginIndex == 0) {
				idList = idList.replace(beginIndex, strId.length()
						+ beginIndex + 1, "");
			} else {
				idList = idList.replace(beginIndex - 1, strId.length()
						+ beginIndex, "");
			}
		}
	}

	public final boolean containsId(long id) {
		if (idList == null) {
			return false;
		}
		// Matches whole entries only, so 1 is not found in "17,7". An empty list also returns
		// false.
		if (indexOfId(idList.toString(), id + "") != -1) {
			return true;
		}
		return false;
	}

	/** Start index of strId as a whole comma-separated entry in list, or -1. */
	private static int indexOfId(String list, String strId) {
		// Padding both sides with commas lets the first and last entries match the same ",id,"
		// pattern. The match starts at a comma, and the leading pad shifts everything by one, so
		// the returned index is exactly where the id begins in the unpadded list.
		return ("," + list + ",").indexOf("," + strId + ",");
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final int getVolume() {
		return volume;
	}

	public final void setVolume(int volume) {
		this.volume = volume;
	}

	public final long getScore() {
		return score;
	}

	public final void setScore(long score) {
		this.score = score;
	}

	public final long getBonus() {
		return bonus;
	}

	public final void setBonus(long bonus) {
		this.bonus = bonus;
	}
 
	public final int getPriority() {
		return priority;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final int getOrder() {
		return order;
	}

	public final void setOrder(int order) {
		this.order = order;
	}

	public final String getTag() {
		return tag;
	}
 
	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final boolean isHidden() {
		return hidden;
	}

	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * Clears only sender, extra, name, content and idList. Ids, times, counts and every other
	 * field keep their values.
	 */
	public final void reset(){
		this.sender = null;
		this.extra = null;
		this.name = null;
		this.content = null;
		this.idList = null;
		
	}
	
	/**
	 * 转化为群聊天信息
	 */
	public final Conversation toChatMessage() {
		// Copies sender, room id, name and mode into a new Conversation, and always sets its state
		// to 0 rather than this object's state.
		Conversation msg = new Conversation();
		msg.setSender(sender);
		msg.setRoomId(roomId);
		msg.setName(name);
		msg.setMode(mode);
		msg.setState(0);
		return msg;
	}


	// ---- the names callers use for the fields above (LoginParser's: money in endTime, maxCount in
	// startTime, fans in level, follows in index, city in page, portrait in sender, sig in tag) ----

	public final long getUserId() { return roomId; }
	/**
	 * setUserId writes roomId, so the user id and the room id are one value, and both
	 * toChatMessage and toConversation read it.
	 */
	public final void setUserId(long roomId) { this.roomId = roomId; }
	public final String getNickname() { return name; }
	public final String getNickName() { return name; }
	public final void setNickname(String name) { this.name = name; }
	public final String getAvatarUrl() { return sender; }
	public final String getPortraitUrl() { return sender; }
	/**
	 * setAvatarUrl, setPortrait128, setPicUrl and setSender all write sender. toChatMessage passes
	 * it on as the message sender and toConversation as the avatar URL.
	 */
	public final void setAvatarUrl(String sender) { this.sender = sender; }
	public final void setPortrait128(String sender) { this.sender = sender; }
	public final void setPicUrl(String sender) { this.sender = sender; }
	public final String getLargePortraitUrl() { return imageUrl; }
	public final void setLargePortraitUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public final void setPortrait1280(String imageUrl) { this.imageUrl = imageUrl; }
	public final void setOriginalPortraitUrl(String url) { this.url = url; }
	public final void setPoster272(String thumbUrl) { this.thumbUrl = thumbUrl; }
	/**
	 * setPoster272 and setPosterUrl both write thumbUrl, so the last call wins.
	 */
	public final void setPosterUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
	public final String getLocalAvatarPath() { return path; }
	public final void setAvatarPath(String path) { this.path = path; }
	public final int getSex() { return gender; }
	public final void setSex(int gender) { this.gender = gender; }
	public final int getCityId() { return page; }
	public final int getRegionId() { return page; }
	public final void setCity(int page) { this.page = page; }
	public final void setCityId(int page) { this.page = page; }
	public final String getSchool() { return caption; }
	public final void setSchool(String caption) { this.caption = caption; }
	public final String getSignature() { return title; }
	public final String getIntroduce() { return title; }
	public final String getIntroduction() { return title; }
	/**
	 * Signature and sign are separate fields. setSignature and setIntroduce write title, which
	 * getSignature, getIntroduce and getIntroduction read. setSig and setSign write tag, which
	 * getSign and getTag read.
	 */
	public final void setSignature(String title) { this.title = title; }
	public final void setSig(String tag) { this.tag = tag; }
	public final void setIntroduce(String title) { this.title = title; }
	public final String getSign() { return tag; }
	public final void setSign(String tag) { this.tag = tag; }
	public final int getFansCount() { return level; }
	public final void setFansCount(int level) { this.level = level; }
	public final int getFollowCount() { return index; }
	public final int getFollowsCount() { return index; }
	public final void setFollowCount(int index) { this.index = index; }
	/**
	 * setMoney and setEndTime share endTime, and setMaxCount and setStartTime share startTime, so
	 * writing either name overwrites the other; getCount reads startTime.
	 */
	public final long getMoney() { return endTime; }
	public final void setMoney(long endTime) { this.endTime = endTime; }
	public final long getCount() { return startTime; }
	public final void setMaxCount(long startTime) { this.startTime = startTime; }
	/**
	 * Live start and end times are kept in score and bonus, so setScore and setBonus change what
	 * getLiveStartTime, getBeginTime, getLiveEndTime and getEndSubmitTime return.
	 */
	public final long getLiveStartTime() { return score; }
	public final long getBeginTime() { return score; }
	public final void setLiveStartTime(long score) { this.score = score; }
	public final long getLiveEndTime() { return bonus; }
	public final long getEndSubmitTime() { return bonus; }
	public final void setLiveEndTime(long bonus) { this.bonus = bonus; }
	/**
	 * updateTime doubles as the next start time, just as createTime doubles as the delay time
	 * below.
	 */
	public final long getNextTime() { return updateTime; }
	public final long getNextStartTime() { return updateTime; }
	public final void setNextStartTime(long updateTime) { this.updateTime = updateTime; }
	public final long getDelayTime() { return createTime; }
	public final void setDelayTime(long createTime) { this.createTime = createTime; }
	/**
	 * The delay flag is the hidden field. setRoomLock writes enabled, which is read back through
	 * isEnabled.
	 */
	public final boolean isDelay() { return hidden; }
	public final boolean isDelayed() { return hidden; }
	public final void setDelay(boolean hidden) { this.hidden = hidden; }
	public final void setRoomLock(boolean enabled) { this.enabled = enabled; }
	public final int getRoomMode() { return mode; }
	public final void setRoomMode(int mode) { this.mode = mode; }
	/**
	 * Room source and status are both the state field, which toChatMessage does not carry over.
	 */
	public final int getRoomSource() { return state; }
	public final int getStatus() { return state; }
	public final void setRoomSource(int state) { this.state = state; }
	public final void setRoomTheme(String subtitle) { this.subtitle = subtitle; }
	public final void setLanType(int seq) { this.seq = seq; }
	public final int getLiveLevel() { return quality; }
	public final void setActorTag(int quality) { this.quality = quality; }
	public final int getFansLevel() { return rank; }
	public final void setUserLevel(int rank) { this.rank = rank; }
	public final void setUserLevelValue(int priority) { this.priority = priority; }
	public final void setOpusCount(int order) { this.order = order; }
	public final void setSpeechTime(int volume) { this.volume = volume; }
	public final int getLongDuration() { return limit; }
	public final void setLiveTotalTime(int limit) { this.limit = limit; }
	public final int getAudienceCount() { return size; }
	public final int getShortDuration() { return interactTime; }
	public final void setInteractTotalTime(int interactTime) { this.interactTime = interactTime; }
	public final void setGtClientId(String extra) { this.extra = extra; }
	public final void setToken(String address) { this.address = address; }
	public final void setFollowedIds(StringBuilder idList) { this.idList = idList; }
	public final int getUserType() { return type; }
	public final int getIntervalTime() { return intervalTime; }
	public final int getDegreeType() { return degreeType; }
	public final int getRecordFlag() { return recordFlag; }
	public final String getPhoto() { return photo; }
	public final String getAlbum() { return album; }
	public final String getKey() { return key; }

	/** A closed room is one that is not active. */
	public final void setClosed(boolean closed) { active = !closed; }
	/** This user as a chat contact. */
	public final Conversation toConversation() {
		// Builds the contact from roomId as the user id, name, sender as the avatar URL, and
		// gender. The update time is stamped with the current wall-clock milliseconds on each
		// call.
		Conversation c = new Conversation();
		c.setUserId(roomId);
		c.setName(name);
		c.setAvatarUrl(sender);
		c.setGender(gender);
		c.setUpdateTime(System.currentTimeMillis());
		return c;
	}
}
