/*
 * Holds the child views that RankAdapter.getView finds once per inflated row and stores as the row
 * tag, so recycled rows skip the lookups.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.widget.RoundAngleImageView;

final class RankViewHolder2 {
    View itemView;
    RoundAngleImageView avatar;
    TextView nameText;
    TextView scoreText;
    ImageView typeIcon;
    ImageView rankBadge;
    TextView rankNumberText;

    final RankAdapter adapter;

    RankViewHolder2(RankAdapter adapter) {
        this.adapter = adapter;
    }
}
