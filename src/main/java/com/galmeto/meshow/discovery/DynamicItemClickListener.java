/*
 * Opens the detail screen for a tapped dynamic item, reading the item and its indices from the
 * view's tags. The item is recorded as the activity's selected dynamic so later delete handling
 * can use it. Playback stops unless the item's play state is 3, and MessageDetailedImage is
 * started for a result with request code 61441.
 */
package com.galmeto.meshow.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.meshow.dynamic.MessageDetailedImage;
import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.talk.R;

/**
 * Item点击事件
 */
final class DynamicItemClickListener implements View.OnClickListener {
    final DynamicActivity activity;

    DynamicItemClickListener(DynamicActivity dynamicActivity) {
        super();
        activity = dynamicActivity;
    }

    @Override
    public void onClick(View clickView) {
        if (clickView.getTag() != null) {
            activity.currentClickType = (Integer) clickView.getTag(R.string.kk_news_idx_tag);
            AnimPlayer userDynamic = (AnimPlayer) clickView.getTag();
            activity.userDynamicDelete = userDynamic;
            if (userDynamic.getPlayState() != 3) {
                activity.play.stop();
            }
            // Without a kk_attention tag, the detail screen receives -1 as its position.
            int positionDetailed = clickView.getTag(R.string.kk_attention) != null ?
                    (Integer) clickView.getTag(R.string.kk_attention) : -1;
            Intent intent = new Intent();
            intent.setClass(activity, MessageDetailedImage.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("userDynamic", userDynamic);
            intent.putExtras(bundle);
            intent.putExtra("positionDetailed", positionDetailed);
            activity.startActivityForResult(intent, 61441);
        }
    }
}
