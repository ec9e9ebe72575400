/*
 * Finishes a share deferred by ShareStopLiveClickListener. On success it notifies the share
 * callback and posts to Facebook only when the layout has Facebook bound; failure does nothing.
 */
package com.galmeto.meshow.widget;

import android.view.View;

import com.galmeto.meshow.room.mode.ResultCallback;

final class ShareStopLiveCallback implements ResultCallback {
    final ShareStopLiveClickListener listener;

    final View view;

    ShareStopLiveCallback(ShareStopLiveClickListener shareStopLiveClickListener, View view) {
        this.listener = shareStopLiveClickListener;
        this.view = view;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            listener.layout.shareCallback.onShareSelected(view);

            if (listener.layout.facebookBound) {
                listener.layout.shareToFacebook();
            }
        }
    }
}
