package com.galmeto.video;

/**
 * 各种错误或异常信息接口
 */
public interface ErrorListener {
    /**
     * Errors arrive as int codes only, with no message or exception attached.
     */
    void onError(int error);
}
