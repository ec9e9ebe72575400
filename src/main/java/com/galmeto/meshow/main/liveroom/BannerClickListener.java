/*
 * Opens a web page activity for a clicked banner image, using the title, image address and target
 * address from the MessageDraft stored as the view's tag. Clicks on views that are not ImageViews,
 * or whose tag is missing or of another type, do nothing.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.main.ActionWebview;
import com.galmeto.meshow.model.MessageDraft;

/**
 * Banner的点击监听
 */

final class BannerClickListener implements View.OnClickListener {
    private final HotRoomListFragment fragment;
    
    BannerClickListener (HotRoomListFragment f){
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        // Only image views carry banner data, so any other view passed in is ignored.
        if (v instanceof ImageView) {
            if (v.getTag() != null && v.getTag() instanceof MessageDraft) {
                MessageDraft messageDraft = (MessageDraft) v.getTag();
                String imageUrl = messageDraft.getImageUrl();
                // Each null field is replaced with an empty string, so the intent never carries a
                // null extra.
                if (imageUrl == null) {
                    imageUrl = "";
                }
                String title = messageDraft.getExtra();
                if (title == null) {
                    title = "";
                }
                String webUrl = messageDraft.getTarget();
                if (webUrl == null) {
                    webUrl = "";
                }
                Intent intent = new Intent();
                // Launches from the host fragment's activity, so the fragment must still be
                // attached when the click arrives.
                intent.setClass(fragment.getActivity(), ActionWebview.class);
                intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", title);
                intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", imageUrl);
                intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.imageurl", webUrl);
                fragment.getActivity().startActivity(intent);
            }
        }
    }
}
