/*
 * Abstract base for room and message records that are filled by setters alone; the class declares
 * no getters. Several message setters reuse the room fields, and equality treats two records as
 * the same room when roomId and type match, whatever their other fields or subclass.
 */
package com.galmeto.meshow.model;

public abstract class BaseInfo {
    private long roomId;       //房间号
    private long userId;       //uid（注意：是64位长度的int）
    private String title;      //标题
    private String description;//描述
    private String subtitle;   //副标题
    private long createTime;   //创建时间
    private int status;        //状态
    private int type;          //房间类型
    /**
     * msgId, newsId and target are written only by their setters below and never read in this
     * class.
     */
    private long msgId, newsId, target;
    private int gender;
    private String largeImageUrl, activityUrl;

    /**
     * Boxed Long parameters are unboxed on assignment, so passing null throws
     * NullPointerException; the same holds for setUserId, setCreateTime, setMsgTime and setMsgId.
     */
    public final void setRoomId(Long roomId) {
        this.roomId = roomId;
    }
    public final void setUserId(Long userId) {
        this.userId = userId;
    }
    public final void setTitle(String title) {
        this.title = title;
    }
    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public final void setDescription(String description) {
        this.description = description;
    }
    public final void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
    public final void setStatus(int status) {
        this.status = status;
    }

    /**
	 * 判断两个房间是否是同一个
	 */
    @Override
    public boolean equals(Object o) {
        // Because instanceof accepts any subclass, two instances of different subclasses with
        // equal roomId and type are equal.
        if (o instanceof BaseInfo) {
            BaseInfo r = (BaseInfo)o;
            return r.roomId == this.roomId && r.type == this.type;
        }
        
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals: roomId 7 and type 2 give 31 * 7 + 2 = 219.
        return 31 * (int) (roomId ^ (roomId >>> 32)) + type;
    }

    // A message-list entry: sender name in title, text in description, picture in subtitle, time
    // in createTime, read state in status.
    public final void setContent(String content) { this.description = content; }
    public final void setImageUrl(String url) { this.subtitle = url; }
    public final void setMsgTime(Long time) { this.createTime = time; }
    public final void setReadState(int state) { this.status = state; }
    public final void setMsgId(Long id) { this.msgId = id; }
    public final void setGender(int gender) { this.gender = gender; }
    public final void setNewsId(long id) { this.newsId = id; }
    public final void setTarget(long target) { this.target = target; }
    public final void setLargeImageUrl(String url) { this.largeImageUrl = url; }
    public final void setActivityUrl(String url) { this.activityUrl = url; }
}
