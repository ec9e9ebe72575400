package com.galmeto.video;

/**
 * Held for the remote-video-closed result; it declares no methods, so nothing is called on it.
 */
public interface OnVideoClosedListener {
}
