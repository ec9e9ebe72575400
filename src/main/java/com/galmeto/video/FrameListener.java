package com.galmeto.video;

/**
 * 可以传输或存储实时音频数据的接口
 */
public interface FrameListener {
    /**
     * Each call gets a local audio frame's bytes together with their length and sample rate.
     */
    void onFrame(byte[] data, int length, int sampleRate);
}
