/*
 * Serializable snapshot of a live room and its host. Identity rests on userId alone: equals and
 * hashCode ignore roomId and every other field. Extra setters with list-specific names write into
 * the same fields as the plain ones, so whichever setter runs last decides the value.
 * toRoomSummary copies a chosen subset into a RoomSummary keyed by userId.
 */
package com.galmeto.meshow.model;

import java.io.Serializable;

/**
 * 直播间简要信息
 */

public final class RoomNode implements Serializable {
    //公告
    private String roomNotice;
    /**
     * 房间id
     */
    private long roomId;
    /**
     * 用戸id
     */
    private long userId;
    private int status;
    /**
     * score is written by setScore and by setTotalConsume, whose long is widened to double; it is
     * read only by toRoomSummary.
     */
    private double score;
    private int tag;
    /**
     * 性别
     */
    private int sex;
    /**
     * 用戸头像
     */
    private String avatar;
    /**
     * roomName is also written by setNickname and becomes the summary's name.
     */
    private String roomName;
    //进房时间
    private long joinTime;
    private long lastActiveTime;
    /**
     * picUrl is read only by toRoomSummary, where it becomes the summary's remark.
     */
    private String picUrl;
    private long lastSeen;
    private int audienceCount;
    private int giftCount;

    private int liveLevel;
    private int liveType;

    /**
     * richLevel, nobleLevel and expireTime have setters, as do joinTime, startTime, roomType and
     * roomNotice, but nothing in this class reads them.
     */
    private int richLevel;
    private int nobleLevel;
    private long expireTime;

    private long startTime;
    private String roomThumbBig;
    private String roomThumbSmall;

    private int fansLevel;
    private int rank;
    private int roomType;
    /**
     * mode is read only by toRoomSummary, which passes it on as the summary level.
     */
    private int mode;
    private String signature;
    private int recordFlag;
    private  boolean privateRoom;
    /**
     * sourceType is read back through getRoomSource.
     */
    private int sourceType;
    private int viewers;
    private int hostType;
    private int anchorLevel;
    /**
     * fansCount becomes the summary state in toRoomSummary; the explicit 0 matches the default.
     */
    private int fansCount=0;

    public final int getAnchorLevel() {
        return anchorLevel;
    }

    public final void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public final int getLiveLevel() {
        return liveLevel;
    }

    public final int getFansLevel() {
        return fansLevel;
    }

    public final void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    public final void setLiveLevel(int liveLevel) {
        this.liveLevel = liveLevel;
    }

    public final void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public final void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    /**
     * Lists only ids, name, avatar, thumbnails, sex and hostType for logging, e.g.
     * RoomNode[roomId=7,userId=42,roomName=null,...]; the small thumbnail is labelled
     * roomThumb_small.
     */
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("RoomNode[");
        sb.append("roomId=").append(roomId).append(",");
        sb.append("userId=").append(userId).append(",");
        sb.append("roomName=").append(roomName).append(",");
        sb.append("avatar=").append(avatar).append(",");
        sb.append("roomThumbBig=").append(roomThumbBig).append(",");
        sb.append("roomThumb_small=").append(roomThumbSmall).append(",");
        sb.append("sex=").append(sex).append(",");
        sb.append("hostType=").append(hostType);
        sb.append("]");
        return sb.toString();
    }

    public final int getSex() {
        return sex;
    }

    public final void setSex(int sex) {
        this.sex = sex;
    }

    public final long getUserId() {
        return userId;
    }

    public final int getLiveType() {
        return liveType;
    }

    public final void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public final String getRoomThumbBig() {
        return roomThumbBig;
    }

    public final void setRoomThumbBig(String roomThumbBig) {
        this.roomThumbBig = roomThumbBig;
    }

    public final String getRoomThumbSmall() {
        return roomThumbSmall;
    }

    public final void setRoomThumbSmall(String roomThumbSmall) {
        this.roomThumbSmall = roomThumbSmall;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final int getTag() {
        return tag;
    }

    public final void setTag(int tag) {
        this.tag = tag;
    }

    public final int getRank() {
        return rank;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final void setAvatar(String avatar) {
        this.avatar= avatar;
    }

    public final String getRoomName() {
        return roomName;
    }

    public final void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public final long getRoomId() {
        return roomId;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setRoomType(int type) {
        this.roomType  = type;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }
    /**
     * Folds userId into an int like Long.hashCode and adds 31, so userId 10 gives 41; it uses only
     * userId, matching equals.
     */
    @Override
    public final int hashCode() {
        return (int)(31 + (userId ^ (userId >>> 32)));
    }
    @Override
    public final boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(obj==null)
            return false;
        // Exact class check; since the class is final, this only rejects objects of other types.
        if(getClass()!=obj.getClass())
            return false;
        RoomNode other = (RoomNode) obj;
        // Only userId is compared, so two nodes with different roomId but the same userId are
        // equal, and a HashSet keeps just one of them.
        if(userId != other.userId)
            return false;
        return true;
    }

    public final long getLastActiveTime() {
        return lastActiveTime;
    }

    /**
     * lastActiveTime and lastSeen are separate fields, each set on its own.
     */
    public final void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public final int getAudienceCount() {
        return audienceCount;
    }

    public final void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }

    public final int getGiftCount() {
        return giftCount;
    }

    public final void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public final void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public final void setScore(double score) {
        this.score = score;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final long getLastSeen() {
        return lastSeen;
    }

    public final void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public final void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final String getSignature() {
        return signature;
    }

    public final void setSignature(String signature) {
        this.signature = signature;
    }

    public final int getRecordFlag() {
        return recordFlag;
    }

    public final void setRecordFlag(int recordFlag) {
        this.recordFlag = recordFlag;
    }

    public final boolean isPrivateRoom() {
        return privateRoom;
    }

    public final void setPrivateRoom(boolean privateRoom) {
        this.privateRoom = privateRoom;
    }

    public final void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * viewers is a separate field from audienceCount; neither setter updates the other.
     */
    public final int getViewers() {return viewers;}

    public final void setViewers(int viewers) { this.viewers = viewers;}

    public final int getHostType() { return  hostType;}

    public final void setHostType(int hostType) {this.hostType = hostType;}

    public final int getFansCount() {
        return fansCount;
    }

    public final void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    /**
     * Maps userId to roomId, mode to level, score to score, picUrl to remark, sex to type,
     * roomName to name and fansCount to state. A node with userId 42 and roomId 7 gives a summary
     * with roomId 42, so summary equality by roomId lines up with node equality by userId. The
     * summary's count, flag, link, image and extra URLs stay at their defaults.
     */
    public final RoomSummary toRoomSummary(){
        RoomSummary roomSum = new RoomSummary();
        roomSum.setRoomId(userId);
        roomSum.setLevel(mode);
        roomSum.setScore(score);
        roomSum.setRemark(picUrl);
        roomSum.setType(sex);
        roomSum.setName(roomName);
        roomSum.setState(fansCount);
        return roomSum;
    }

    // The names the fans list parser and the hot list use (lucky id shown as live level, its type as fans level, lit as anchor level).
    public final void setLuckyId(int v) { this.liveLevel = v; }
    public final void setIdType(int v) { this.fansLevel = v; }
    public final void setIdLight(int v) { this.anchorLevel = v; }
    /**
     * Widening long to double is exact up to 2^53; larger totals are rounded.
     */
    public final void setTotalConsume(long v) { this.score = v; }
    /**
     * setAvatarUrl, setNickname and setGender write the same fields as setAvatar, setRoomName and
     * setSex.
     */
    public final void setAvatarUrl(String v) { this.avatar = v; }
    public final void setNickname(String v) { this.roomName = v; }
    public final void setGender(int v) { this.sex = v; }
    public final int getRoomSource() { return sourceType; }
}
