package com.galmeto.video;

import com.galmeto.video.error.VideoException;

/**
 * 房间管理器
 */
public interface RoomManager {
    /**
     * 关闭房间
     * @return 关闭房间的结果码
     * @throws VideoException
     */
    int closeRoom() throws VideoException;

    /**
     * 创建房间
     * @param relationId 房间ID
     */
    void createRoom(long relationId);

    /**
     * 房间关闭监听器
     * @param closedListener 房间关闭监听
     */
    void setOnRoomClosedListener(OnRoomClosedListener closedListener);

    /**
     * 房间创建监听器
     * @param createdListener 房间创建监听
     */
    void setOnRoomCreatedListener(OnRoomCreatedListener createdListener);

    /**
     * 获取当前房间信息，没有房间时返回null
     * @return 房间ID与relation_id
     * @throws VideoException
     */
    RoomInfo getRoomInfo() throws VideoException;
}
