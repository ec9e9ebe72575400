/*
 * Notified, with no arguments, when the player reports a change in its paused state.
 */
package com.galmeto.meshow.room.mode;

public interface VideoChatCallback {
    void onAction();
}
