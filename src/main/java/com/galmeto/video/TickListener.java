package com.galmeto.video;

public interface TickListener {
    /**
     * Carries no argument, so any position must be read from elsewhere.
     */
    void onTick();
}
