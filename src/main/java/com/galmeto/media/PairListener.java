package com.galmeto.media;

/**
 * Called with a resid and the file that corresponds to it.
 */
public interface PairListener {
    public void onPair(String resid, String file);
}
