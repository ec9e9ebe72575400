package com.galmeto.media;

/**
 * Receives progress from the player as an offset and a length.
 */
public interface ProgressListener {
    public void onProgress(int offset, int length);
}
