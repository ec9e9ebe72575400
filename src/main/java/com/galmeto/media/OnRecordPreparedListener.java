package com.galmeto.media;

/**
 * Called with the save path once the recorder has started recording.
 */
public interface OnRecordPreparedListener {
    public void onPrepared(String savePath);
}
