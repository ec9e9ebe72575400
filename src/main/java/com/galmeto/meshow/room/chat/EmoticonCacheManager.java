/*
 * Process-wide map of named EmoticonCache instances, reached through a lazily created singleton.
 */
package com.galmeto.meshow.room.chat;

import java.util.concurrent.ConcurrentHashMap;

public final class EmoticonCacheManager {

    private static EmoticonCacheManager instance;
    private ConcurrentHashMap cache;

    public EmoticonCacheManager() {
        cache = new ConcurrentHashMap();
    }

    public static EmoticonCacheManager getInstance() {
        if (instance == null)
            instance = new EmoticonCacheManager();
        return instance;
    }

    /**
     * Check-then-put: returns the existing cache for key, or stores and returns a new empty one.
     * GifEmoticonSpan always asks for the key emo.
     */
    public final EmoticonCache getOrCreate(String key) {
        EmoticonCache cacheView = (EmoticonCache) cache.get(key);
        if (cacheView == null) {
            cacheView = new EmoticonCache();
            cache.put(key, cacheView);
        }

        return cacheView;
    }

}
