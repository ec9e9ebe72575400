/*
 * Does the same check as ImageContentListener but for avatars. A bitmap is kept while its URL is
 * the avatar of the conversation of a message in MessageActivity's visible range.
 */
package com.galmeto.meshow.chat.activity;

import android.widget.ImageView;

import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.image.ImageLoadListener;

final class ImageLoadingListener implements ImageLoadListener {
    final MessageActivity activity;


    ImageLoadingListener(MessageActivity owner) {
        activity = owner;
    }

    public final void imageBackground(ImageView imageView) {
    }

    // Keeps avatar bitmaps of messages that are currently visible
    public final boolean willRecycleBitmap(String url) {
        LogUtil.logDebug(activity.TAG, "willRecycleBitmap willRecycleBitmap called");
        if (url != null && activity.mAdapter != null) {
            for (int i = activity.mFirstItem; i < activity.mFirstItem + activity.mVisibleItem; i++) {
                ChatItem item = activity.mAdapter.getMessage(i);
                // Null items and items without a conversation are skipped rather than ending the
                // search.
                if (item != null && item.getConversation() != null && url.equals(item.getConversation().getAvatarUrl())) {
                    return false;
                }
            }

            // Recycling is allowed when no visible message matches, as well as when the URL is
            // null or the adapter is not set.
            return true;
        } else {
            return true;
        }
    }
}
