package com.galmeto.video;

public interface OnRoomClosedListener {
    /**
     * Carries no argument, so the room must be read from elsewhere.
     */
    void onRoomClosed();
}
