/*
 * Gets true when the camera start result is zero, and false otherwise.
 */
package com.galmeto.meshow.room.videoplayer;

public interface PlayerStateListener {

    void onStateChanged(boolean playing);

}
