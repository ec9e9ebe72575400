package com.galmeto.video;

/**
 * 远程视频打开监听
 */
public interface OnVideoStartedListener {
    /**
     * Gets the openId of the remote user whose video opened.
     */
    void onVideoStarted(String openId);
}
