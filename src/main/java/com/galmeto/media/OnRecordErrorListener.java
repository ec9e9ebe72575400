package com.galmeto.media;

/**
 * Receives the recorder's errors as an event code and an error code.
 */
public interface OnRecordErrorListener {
    public void onError(int what, int errorCode);
}
