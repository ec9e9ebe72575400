/*
 * Handles the subtype 4 share. It notifies the share callback and posts to Facebook if bound,
 * either at once or, in a chat room whose stop-live dialog is shown, through ShareStopLiveCallback
 * when that dialog reports its result.
 */
package com.galmeto.meshow.widget;

import android.view.View;

import com.galmeto.meshow.room.ChatRoom;

final class ShareStopLiveClickListener implements View.OnClickListener {
    final ShareLayout layout;

    ShareStopLiveClickListener(ShareLayout shareLayout) {
        this.layout = shareLayout;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            view.setTag(false);
        }

        // Set on the layout before shareData, so that later steps see the same subtype.
        layout.shareSubType = 4;
        layout.shareData.setCategory(layout.shareSubType);

        boolean shareNow = true;
        if (layout.context != null && layout.context instanceof ChatRoom) {
            shareNow = !((ChatRoom) layout.context).showStopLiveDlg(new ShareStopLiveCallback(this, view));
        }
        if (shareNow) {
            layout.shareCallback.onShareSelected(view);

            if (layout.facebookBound) {
                layout.shareToFacebook();
            }
        }
    }
}
