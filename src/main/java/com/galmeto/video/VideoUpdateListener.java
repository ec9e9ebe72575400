package com.galmeto.video;

/**
 * 视频状态
 */
public interface VideoUpdateListener {
    /**
     * 更新视频
     * @param key 键值
     * @param complete 是否结束
     */
    void onVideoUpdate(String key, boolean complete);
}
