package com.galmeto.video;

/**
 * 路径监听
 */
public interface PathListener {
    /**
     * Readiness is reported by key, and the receiver resolves what the key refers to.
     */
    void onPathReady(String key);
}
