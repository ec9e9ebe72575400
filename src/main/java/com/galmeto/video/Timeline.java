package com.galmeto.video;

import com.galmeto.video.error.VideoException;

/**
 * 时间片管理器
 */
public interface Timeline {
    /**
     * 获取播放列表长度
     * @return 列表长度
     * @throws VideoException
     */
    int getLength() throws VideoException;

    /**
     * 跳到指定时间
     * @param time 时间位置毫秒
     */
    void seekTo(long time);

    /**
     * 游标监听器
     * @param tickListener 游标监听
     */
    void setTickListener(TickListener tickListener);

    /**
     * 状态监听器
     * @param stateListener 状态监听
     */
    void setStateListener(StateListener stateListener);

    /**
     * 获取当前播放时间范围
     * @return 时间范围
     * @throws VideoException
     */
    TimeRange getRange() throws VideoException;
}
