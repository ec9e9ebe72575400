package com.galmeto.media;

/**
 * Called with the saved audio file and the text recognized from it.
 */
public interface OnRecordCompleteListener {
    public void onComplete(String savePath, String result);
}
