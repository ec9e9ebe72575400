/*
 * Answers the image loader's question of whether a bitmap may be recycled. It answers no for a URL
 * that is the full or thumbnail image of a ChatTextItem in MessageActivity's visible range, and
 * yes otherwise.
 */
package com.galmeto.meshow.chat.activity;

import android.widget.ImageView;

import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatTextItem;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.image.ImageLoadListener;

final class ImageContentListener implements ImageLoadListener {
    final MessageActivity activity;

    ImageContentListener(MessageActivity owner) {
        activity = owner;
    }

    public final void imageBackground(ImageView imageView) {
    }

    // Keeps bitmaps of image messages that are currently visible
    public final boolean willRecycleBitmap(String url) {
        LogUtil.logDebug(activity.TAG, "willRecycleBitmap willRecycleBitmap called");
        if (url != null && activity.mAdapter != null) {
            // The range comes from the fields that ScrollListener keeps up to date; with
            // mFirstItem 10 and mVisibleItem 5, positions 10 to 14 are checked.
            for (int i = activity.mFirstItem; i < activity.mFirstItem + activity.mVisibleItem; i++) {
                ChatItem item = activity.mAdapter.getMessage(i);
                if (item != null && (item instanceof ChatTextItem)) {
                    if (url.equals(((ChatTextItem) item).getImageUrl()) || url.equals(((ChatTextItem) item).getThumbnailUrl())) {
                        return false;
                    }
                }
            }

            // No visible item uses the URL, so it may be recycled; a null URL or a missing adapter
            // also allows recycling.
            return true;
        } else {
            return true;
        }
    }
}
