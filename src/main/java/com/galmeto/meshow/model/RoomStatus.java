/*
 * BaseInfo subclass adding a set-only viewer count and timestamp; equality stays BaseInfo's roomId
 * and type, ignoring both.
 */
package com.galmeto.meshow.model;

/**
 * 直播间状态
 *
 */
public final class RoomStatus extends BaseInfo {
    
    private int count;          //在线人数

    private long timestamp;     //时间戳
    
    /**
     * 观众数量
     */
    public final void setCount(int count) {
        this.count = count;
    }

    /**
     * 更新时间
     */
    public final void setTimestamp(long timestamp){
    	this.timestamp = timestamp;
    }
}
