package com.galmeto.video;

public interface OnRoomCreatedListener {
    /**
     * The single int argument is the enter-room result; its codes are not defined here.
     */
    void onRoomCreated(int result);
}
