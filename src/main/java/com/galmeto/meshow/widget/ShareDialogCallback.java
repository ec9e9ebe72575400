/*
 * Finishes a deferred QQ share. On success it notifies the layout's share callback and shares with
 * the text that ShareClickListener stored in the layout; on failure nothing happens.
 */
package com.galmeto.meshow.widget;

import android.view.View;

import com.galmeto.meshow.model.ShareInfo;
import com.galmeto.meshow.room.mode.ResultCallback;
import com.galmeto.meshow.util.MeshowUtil;

final class ShareDialogCallback implements ResultCallback {
    final ShareClickListener listener;

    final View view;

    ShareDialogCallback(ShareClickListener shareClickListener, View view) {
        this.listener = shareClickListener;
        this.view = view;
    }

    @Override
    public void onResult(boolean success) {
        if(success) {
            // Same order as the immediate path in ShareClickListener.
            listener.layout.shareCallback.onShareSelected(view);
            MeshowUtil.shareToQQ(listener.layout.context, listener.layout.getShareTitle()
                    , listener.layout.getShareText(), ShareInfo.getShareUrl(listener.layout.shareData)
                    , listener.layout.shareText);
        }
    }
}
