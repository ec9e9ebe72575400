/*
 * Holds the child views that WealthRankAdapter.getView finds once per inflated row and stores as
 * the row tag, so recycled rows reuse them.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.widget.RoundAngleImageView;

final class WealthViewHolder {
    View itemView;
    RoundAngleImageView avatar;
    TextView nameText;
    TextView luckyText;
    ImageView typeIcon;
    ImageView rankBadge;
    TextView wealthText;
    TextView rankNumberText;

    final WealthRankAdapter adapter;

    WealthViewHolder(WealthRankAdapter adapter) {
        this.adapter = adapter;
    }
}
