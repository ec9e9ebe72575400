/*
 * Caches one star rank row's image, badge and text views so recycled rows skip lookups.
 */
package com.galmeto.meshow.room;

import android.widget.ImageView;
import android.widget.TextView;

final class GiftViewHolder {
    ImageView giftImage, rankBadge;
    TextView nameText, rankText;
    final GiftListAdapter adapter;

    GiftViewHolder(GiftListAdapter adapter) {
        this.adapter = adapter;
    }
}
