/*
 * Short room summary holding id, name, type, level, links, remark, score, count, flag and state.
 * equals and hashCode use roomId alone, and getImageUrl turns the stored image path into a full
 * URL, or null, prefixing relative paths with the resource server URL from ServerConfig.
 */
package com.galmeto.meshow.model;

import android.text.TextUtils;

import com.galmeto.meshow.http.ServerConfig;

/**
 * 房间简要信息
 *
 */
public final class RoomSummary{
	/**
	 * 直播间id
	 */
	private long roomId;
	/**
	 * 直播间名称
	 */
	private String name;
	private int type;
	private int level;
	/**
	 * linkUrl, extraUrl and flag have setters only; nothing in this class reads them.
	 */
	private String linkUrl;
	private String imageUrl;
    private String extraUrl;
    private String remark;  /* 备注信息 */
    /**
     * score
     */
    private double score;
    /**
     * count
     */
    private int count;
    /**
     * flag
     */
    private int flag;
    /**
     * state
     */
    private int state = 0;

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
    public final int getType() {
        return type;
    }
    public final void setType(int type) {
        this.type = type;
    }

    public final void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
    public final String getImageUrl() {
        
    	String path = imageUrl;
        // Null, empty and the literal string "null" all yield null, so callers never receive the
        // text null as a URL.
        if(TextUtils.isEmpty(path) || "null".equals(path))
            return null;
        
        // relative paths get the resource server prefix
        if(path.indexOf("http://")<0 && path.indexOf("https://")<0){
             path = ServerConfig.resUrl + path;
        }
        
        return path;
    }
    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public final void setExtraUrl(String extraUrl) {
		this.extraUrl = extraUrl;
	}
    public final double getScore() {
        return score;
    }
    public final void setScore(double score) {
        this.score = score;
    }
    public final int getLevel() {
        return level;
    }
    public final void setLevel(int level) {
        this.level = level;
    }
    public final int getCount() {
        return count;
    }
    public final void setCount(int count) {
        this.count = count;
    }
    public final int getState() {
        return state;
    }
    public final void setState(int state) {
        this.state = state;
    }
    public final void setFlag(int flag) {
        this.flag = flag;
    }
    public final String getRemark() {
        return remark;
    }
    public final void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public final int hashCode() {
        // Folds roomId like Long.hashCode and adds 31, so roomId 5 gives 36; this matches equals,
        // which compares roomId only and ignores name, score and the rest.
        return (int)(31+ (roomId ^ (roomId >>> 32)));
    }
    @Override
    public final boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(obj==null)
            return false;
        if(getClass()!=obj.getClass())
            return false;
        RoomSummary other = (RoomSummary) obj;
        if(roomId != other.roomId)
            return false;
        return true;
    }
}
