package com.galmeto.video;

/**
 * 登录结果接口
 */
public interface OnLoginedListener {
    /**
     * Login results arrive as int codes only, with no message or exception attached.
     */
    void onLogined(int errorCode);
}
