/*
 * Receives the chosen flag and image path, then a finish signal.
 */
package com.galmeto.meshow.chat.view;

public interface ImageChoiceListener {
    void onChoice(boolean sendOrigin, String imagePath);

    void onFinish();
}
