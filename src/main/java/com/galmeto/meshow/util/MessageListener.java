package com.galmeto.meshow.util;

public interface MessageListener {

    /**
     * Receives one AppMessage per call.
     */
    public void onMsg(AppMessage msg);
}
