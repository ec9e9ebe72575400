/*
 * Receives the end of a start2 countdown that was not stopped before it finished.
 */
package com.galmeto.meshow.room.videoplayer;

public interface CountdownCallback {
    public void onCountdownFinished();
}
