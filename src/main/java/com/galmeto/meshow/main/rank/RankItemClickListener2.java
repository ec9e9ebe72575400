/*
 * Opens the UserNameCard screen for the tapped rank row. It reads the position that
 * RankAdapter.getView stored under item_position_tag, then passes the entry's userId and the
 * adapter's rank time index plus one (index 0 is sent as 1), and reports a stat event after the
 * launch.
 */
package com.galmeto.meshow.main.rank;

import com.galmeto.meshow.R;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.util.StatHelper;

final class RankItemClickListener2 implements View.OnClickListener {
    final RankAdapter adapter;

    RankItemClickListener2(RankAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        int position = (Integer) view.getTag(R.string.item_position_tag);
        // Positions outside the current list, or null entries, start nothing.
        if (position >= 0 && position < this.adapter.rankList.size()) {
            RoomNode roomNode = (RoomNode) this.adapter.rankList.get(position);
            if (roomNode != null) {
                long userId = roomNode.getUserId();
                Intent intent = new Intent(this.adapter.context, UserNameCard.class);
                intent.putExtra("userId", userId);
                intent.putExtra("rankTimeIndex", this.adapter.rankTimeIndex + 1);
                this.adapter.context.startActivity(intent);
                StatHelper.reportEvent(StatHelper.STAT_CODE_14, StatHelper.STAT_CODE_2252);
            }
        }

    }
}
