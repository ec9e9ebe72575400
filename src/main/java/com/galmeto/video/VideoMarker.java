package com.galmeto.video;

/**
 * Declares no methods, so implementing it only tags a type.
 */
public interface VideoMarker {
}
