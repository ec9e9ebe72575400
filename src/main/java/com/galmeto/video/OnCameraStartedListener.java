package com.galmeto.video;

/**
 * 摄像头打开监听器
 */
public interface OnCameraStartedListener {
    /**
     * Gets the camera-enable result code, 0 when the camera opened.
     */
    void onCameraStarted(int result);
}
