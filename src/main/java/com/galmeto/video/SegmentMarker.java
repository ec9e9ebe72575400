package com.galmeto.video;

/**
 * 分段标记接口
 */
public interface SegmentMarker {
}
