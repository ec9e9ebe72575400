package com.galmeto.video;

/**
 * 房间信息：房间ID与relation_id
 */
public final class RoomInfo {
    /**
     * Both ids are stored as given.
     */
    private long roomId;
    private long relationId;

    public RoomInfo(long roomId, long relationId) {
        this.roomId = roomId;
        this.relationId = relationId;
    }
}
