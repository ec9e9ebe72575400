/*
 * Deferred action for the prop-buying branch of RoomUtil.handleUrlAction. On a true result it
 * opens the referrer web page through RoomUtil.openReferrerPage; on false it does nothing.
 */
package com.galmeto.meshow.room;

import android.app.Activity;

import com.galmeto.meshow.room.mode.ResultCallback;

final class ReferrerCallback implements ResultCallback {
    final Activity activity;
    final long roomId;

    ReferrerCallback(Activity activity, long roomId) {
        this.activity = activity;
        this.roomId = roomId;
    }

    @Override
    public final void onResult(boolean isBasePage) {
        if (isBasePage) {
            RoomUtil.openReferrerPage(activity, roomId);
        }
    }

}
