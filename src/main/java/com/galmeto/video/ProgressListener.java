package com.galmeto.video;

/**
 * 进度监听器
 */
public interface ProgressListener {
    /**
     * The value is named a percentage; this interface does not clamp it.
     */
    void onProgressChanged(int percentage);
}
