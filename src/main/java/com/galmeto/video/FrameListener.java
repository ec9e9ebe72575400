package com.galmeto.video;

/**
 * 可以传输或存储实时视频数据的接口
 */
public interface FrameListener {
    /**
     * Each call gets raw frame bytes together with that frame's width and height.
     */
    void onFrame(byte[] buffer, int width, int height);
}
