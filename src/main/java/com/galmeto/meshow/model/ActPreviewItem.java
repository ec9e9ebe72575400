/*
 * Plain mutable record for one activity preview entry: a user id and an anchor id, a display name,
 * avatar and cover URLs, a level, a count, a start and end time, and two flags for live and
 * following state. Each setter stores its argument as given, with no checks, and each getter
 * returns the stored value. Every field starts at Java's default of 0, false or null.
 */
package com.galmeto.meshow.model;

public final class ActPreviewItem {

	private long userId;
	private String nickname;
	private long anchorId;
	private String avatarUrl;
	private String coverUrl;
	private int level;
	private int count;
	private long startTime;
	private long endTime;
	/**
	 * Both flags start false, so an item built without setLive or setFollowing reads as not live
	 * and not followed.
	 */
	private boolean live;
	private boolean following;
	
	public final boolean isFollowing() {
		return following;
	}

	public final void setFollowing(boolean following) {
		this.following = following;
	}

	public final boolean isLive() {
		return live;
	}

	public final void setLive(boolean live) {
		this.live = live;
	}

	public final void setUserId(long userId){
		this.userId = userId;
	}
	
	public final long getUserId() {
		return userId;
	}

	public final void setStartTime(long startTime){
		this.startTime = startTime;
	}
	
	public final long getStartTime() {
		return startTime;
	}

	public final void setEndTime(long endTime){
		this.endTime = endTime;
	}
	
	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public final String getNickname() {
		return nickname;
	}

	public final void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public final String getCoverUrl() {
		return coverUrl;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getLevel() {
		return level;
	}

	public final void setAnchorId(long anchorId) {
		this.anchorId = anchorId;
	}

	public final long getAnchorId() {
		return anchorId;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}
}
