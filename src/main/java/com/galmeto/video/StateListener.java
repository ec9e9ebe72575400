package com.galmeto.video;

public interface StateListener {
    /**
     * The single int argument is named error; its codes are not defined here.
     */
    void onStateChanged(int error);
}
