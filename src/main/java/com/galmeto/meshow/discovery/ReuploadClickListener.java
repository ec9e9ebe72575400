/*
 * Handles taps on the reupload bar that getView shows for status 2 items. It binds the adapter as
 * listener for the upload keyed by the item's time value, then shows the uploading state on the
 * held row at once instead of waiting for a rebind.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.meshow.model.AnimPlayer;
import com.galmeto.meshow.room.mode.DynamicPublishManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class ReuploadClickListener implements View.OnClickListener {
    final DiscoveryAdapter adapter;
    final AnimPlayer item;
    final long uploadId;
    final ViewHolder holder;
    final AnimPlayer newsItem;

    ReuploadClickListener(DiscoveryAdapter discoveryAdapter, AnimPlayer item, long uploadId, ViewHolder viewHolder,
        AnimPlayer animPlayer) {
        adapter = discoveryAdapter;
        this.item = item;
        this.uploadId = uploadId;
        holder = viewHolder;
        newsItem = animPlayer;
    }

    @Override
    public final void onClick(View v) {
        // Checks the item's status at tap time, not at bind time, so a tap after the status has
        // changed does nothing.
        if (item.getStatus() == 2) {
            //reset status
            DynamicPublishManager.getInstance().bindListener(uploadId, adapter);
            holder.timeText.setText(MeshowUtil.formatDateTime(adapter.context, newsItem.getTimeMs()));
            holder.stateImage.setVisibility(View.GONE);
            holder.stateText.setText(R.string.kk_discovery_uploading);
            holder.messageView.setOnLongClickListener(null);
        }
    }
}
