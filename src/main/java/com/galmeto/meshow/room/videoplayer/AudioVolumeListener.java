/*
 * Callback that receives the smoothed 0 to 100 microphone level from the capture thread.
 */
package com.galmeto.meshow.room.videoplayer;

public interface AudioVolumeListener {
    void volumeChange(int volume);
}
