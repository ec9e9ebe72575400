package com.galmeto.video;

/**
 * 状态监听基接口
 */
public interface ReadyListener {
    /**
     * 状态更新
     * @param status 新状态
     */
    void onResult(boolean status);
}
