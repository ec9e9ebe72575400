/*
 * Handles the QQ share button. It sets subtype 1, picks the image or text to send, and then shares
 * either at once or after the room's stop-live dialog.
 */
package com.galmeto.meshow.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.model.ShareInfo;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.MeshowUtil;

final class ShareClickListener implements View.OnClickListener {
    final ShareLayout layout;

    ShareClickListener(ShareLayout shareLayout) {
    	this.layout = shareLayout;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            view.setTag(false);
        }

        layout.shareSubType = 1;
        layout.shareData.setCategory(layout.shareSubType);

        // Starts from the activity's small_thumb extra; types 8, 9 and 4 replace it with the link
        // or the title. The context must be an Activity here.
        layout.shareText = ((Activity) layout.context).getIntent().getStringExtra("small_thumb");
        if (8 == layout.shareType) {
            layout.shareText = layout.shareData.getLink();
        } else if (9 == layout.shareType) {
            layout.shareText = layout.shareData.getTitle();
        } else if (4 == layout.shareType) {
            layout.shareText = layout.shareData.getTitle();
        }

        // An empty result falls back to a fixed default image url.
        if (TextUtils.isEmpty(layout.shareText)) {
            layout.shareText = "http://cdn.example/notice/image/default.jpg";
        }


        boolean shareNow = true;
        if (layout.context != null && layout.context instanceof ChatRoom) {
            // When showStopLiveDlg returns true, sharing is left to ShareDialogCallback, which
            // repeats the two calls below on success.
            shareNow = !((ChatRoom) layout.context).showStopLiveDlg(new ShareDialogCallback(this, view));
        }
        if (shareNow) {
            layout.shareCallback.onShareSelected(view);
            MeshowUtil.shareToQQ(layout.context, layout.getShareTitle(), layout.getShareText(), ShareInfo.getShareUrl(layout.shareData), layout.shareText);
        }
    }
}
