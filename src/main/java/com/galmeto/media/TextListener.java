package com.galmeto.media;

/**
 * Receives text from the player it was set on.
 */
public interface TextListener {
    public void onText(String text);
}
