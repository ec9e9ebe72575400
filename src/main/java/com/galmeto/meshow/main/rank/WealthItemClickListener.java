/*
 * Forwards a tap on a wealth row to the adapter's UserClickListener with that entry's userId,
 * skipping out-of-range positions and null entries.
 */
package com.galmeto.meshow.main.rank;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.model.RoomNode;

final class WealthItemClickListener implements View.OnClickListener {
    final WealthRankAdapter adapter;

    WealthItemClickListener(WealthRankAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        int position = (Integer) view.getTag(R.string.item_position_tag);
        if (position >= 0 && position < adapter.rankList.size()) {
            RoomNode roomNode = (RoomNode) adapter.rankList.get(position);
            if (roomNode != null) {
                long userId = roomNode.getUserId();
                // Needs setItemClickListener to have been called first, because there is no null
                // check here.
                adapter.itemClickListener.onUserClick(userId);
            }
        }

    }
}
