package com.galmeto.video;

/**
 * Held for the camera-closed result; it declares no methods, so nothing is called on it.
 */
public interface OnCameraClosedListener {
}
