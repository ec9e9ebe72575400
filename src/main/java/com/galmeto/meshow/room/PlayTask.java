/*
 * Carries one gift request between doPlayGift, the download tasks and the player queue: its type,
 * count, resource URL, and an error string resource set on failure. Equality compares type, count
 * and URL, ignoring errorCode and owner.
 */
package com.galmeto.meshow.room;

class PlayTask {

    final GiftEffectPlayer owner;

    PlayTask(GiftEffectPlayer giftPlayer) {
        owner = giftPlayer;
    }

    @Override
    public final boolean equals(Object obj) {
        // A task whose zipUrl is null never equals anything, not even itself.
        if (obj == null || !(obj instanceof PlayTask))
            return false;
        PlayTask playtask = (PlayTask) obj;
        if (playtask.type == type && playtask.count == count)
            return playtask.zipUrl != null && playtask.zipUrl.equals(zipUrl);
        else
            return false;
    }

    @Override
    public final String toString() {
        return (new StringBuilder()).append("[PlayTask:type = ").append(type).append(
                ", count = ").append(count).append(", zipUrl = ").append(zipUrl).append(
                "]").toString();
    }

    int type;
    int count;
    String zipUrl;
    /**
     * String resource id describing the failure, or 0 while the task has not failed.
     */
    int errorCode;
}
