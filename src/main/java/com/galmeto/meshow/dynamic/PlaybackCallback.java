/*
 * Callbacks from AudioPlayer and its helper listeners on playback changes.
 */
package com.galmeto.meshow.dynamic;

public interface PlaybackCallback
{

    void onPause();

    void onResume();

    void onStop();

    void onReset();

    void onProgress(int currentPosition, int duration);
    
    void onPrepare();

}
