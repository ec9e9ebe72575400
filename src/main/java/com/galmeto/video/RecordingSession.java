package com.galmeto.video;

/**
 * 录制会话
 */
public interface RecordingSession {
    /**
     * 合成两段视频
     * @param first 文件名
     * @param second 文件名
     */
    int concatenate(String first, String second);

    /**
     * 设置错误监听
     * @param errorListener 错误监听器
     */
    void setErrorListener(ErrorListener errorListener);

    /**
     * 设置开始事件监听
     * @param readyListener 监听器
     */
    void setReadyListener(ReadyListener readyListener);

    /**
     * Returns the user id as a String, while the upload classes keep it as a long.
     */
    String getUserId();

    void close();
}
