/*
 * Serializable bag of a room's detail fields: logo, share, cover and push URLs, times, counts,
 * names, location, summary, password, host, notice, capacity, tag, category and extra info. Most
 * fields have a getter and setter, and several are write-only here. Setters store values as given,
 * with no validation or derivation.
 */
package com.galmeto.meshow.model;

import java.io.Serializable;

public final class RoomDetail implements Serializable{
	private String logoUrl;
	/**
	 * startTime, endTime, duration and onlineTime are separate fields; nothing here derives one
	 * from another, so callers keep them consistent.
	 */
	private long startTime;

    private long onlineTime;
    private String shareUrl;
    private String coverUrl;
    /**
     * likeCount and viewCount are long, so counts beyond int range fit.
     */
    private long likeCount;
    private long viewCount;
    private String pushUrl;
    private long duration;
    private long endTime;
    private String roomName;
    private String location;
    private String summary;
    private String password;
    private String hostName;
    private String notice;
    /**
     * capacity, like every numeric field, stays 0 until set.
     */
    private int capacity;
    private String tag;
    private int category;
    /**
     * extraInfo is stored as a raw string and not parsed here.
     */
    private String extraInfo;

    public final String getExtraInfo() {
        return extraInfo;
    }

    public final void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public final String getShareUrl() {
        return shareUrl;
    }

    public final void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public final String getLogoUrl() {
		return logoUrl;
	}

	public final void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public final long getOnlineTime() {
		return onlineTime;
	}

	public final void setOnlineTime(long onlineTime) {
		this.onlineTime = onlineTime;
	}

	public final String getPushUrl() {
		return pushUrl;
	}

	public final void setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl;
	}

	public final long getViewCount() {
		return viewCount;
	}

	public final void setViewCount(long viewCount) {
		this.viewCount = viewCount;
	}

	public final long getLikeCount() {
		return likeCount;
	}

	public final void setLikeCount(long likeCount) {
		this.likeCount = likeCount;
	}

	/**
	 * summary has no getter; endTime, password, coverUrl, category and tag are likewise set-only.
	 */
	public final void setSummary(String summary) {
	    this.summary = summary;
	}

    public final String getLocation() {
        return location;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final void setEndTime(long endTime) {
	    this.endTime = endTime;
	}

	public final void setPassword(String password) {
	    this.password = password;
	}
	public final long getDuration() {
		return duration;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}
	public final String getRoomName() {
		return roomName;
	}

	public final void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public final void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final String getHostName() {
		return hostName;
	}

	public final void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public final void setCategory(int category) {
		this.category = category;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final String getNotice() {
		return notice;
	}

	public final void setNotice(String notice) {
		this.notice = notice;
	}

	public final int getCapacity() {
		return capacity;
	}

	public final void setCapacity(int capacity) {
		this.capacity = capacity;
	}
	
}
