package com.galmeto.video;

/**
 * 视频播放时间段
 */
public final class TimeRange {
    /**
     * Both bounds are stored as given, and start is not checked against end.
     */
    private long startMs;
    private long endMs;

    public TimeRange(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
