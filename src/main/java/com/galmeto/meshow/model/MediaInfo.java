/*
 * Serializable record of a media item's title, content, timestamp, width, height and duration,
 * filled only through setters; the class declares no getters.
 */
package com.galmeto.meshow.model;

import java.io.Serializable;

public final class MediaInfo implements Serializable {
    /* 直播间标题 */
    private String title;
    private String content;
    /* 时间戳 */
    private long timestamp;
    /* 分辨率 */
    private int width;
    /**
     * width and height together form the resolution; neither setter checks its range.
     */
    private int height;
    /* 时长 */
    private int duration;

    public final void setTitle(String title) {
        this.title = title;
    }
    public final void setContent(String content) {
        this.content = content;
    }
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public final void setWidth(int width) {
        this.width = width;
    }
    public final void setHeight(int height) {
        this.height = height;
    }
    public final void setDuration(int duration) {
        this.duration = duration;
    }


}
