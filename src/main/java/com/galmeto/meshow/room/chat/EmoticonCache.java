/*
 * Holds decoded emoticon frame lists by key. getFrames returns null for a key with no list, which
 * makes GifEmoticonSpan decode the asset itself.
 */
package com.galmeto.meshow.room.chat;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class EmoticonCache {

    private ConcurrentHashMap frameMap;

    public EmoticonCache() {
        frameMap = new ConcurrentHashMap();
    }

    public final synchronized List getFrames(String key) {
        return (List) frameMap.get(key);
    }

}
