package com.galmeto.meshow.main.rank;

import com.galmeto.meshow.R;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.model.VideoDetail;

/**
 * Row tap: the position comes from the tag stored under R.string.user_id. A position outside
 * items, e.g. after the list shrank, is ignored. VideoDetail timestamp is sent as the "userid"
 * extra.
 */
final class RankItemClickListener implements View.OnClickListener {

    final RankListAdapter adapter;

    RankItemClickListener(final RankListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        int pos = (Integer) v.getTag(R.string.user_id);
        if (pos < 0 || pos >= adapter.items.size()) {
            return;
        }
        VideoDetail vd = (VideoDetail) adapter.items.get(pos);
        if (vd != null) {
            long userId = vd.getTimestamp();
            Intent intent = new Intent(adapter.context, UserNameCard.class);
            intent.putExtra("userId", userId);
            adapter.context.startActivity(intent);
        }
    }
}
