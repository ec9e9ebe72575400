package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one gift cell, kept as the cell's default tag.
 */
final class GiftViewHolder2 {
    ImageView badge;
    ImageView icon;
    TextView name;
    TextView price;
    View rootView;
    final GiftGridAdapter2 adapter;

    GiftViewHolder2(GiftGridAdapter2 giftgridadapter2) {
        adapter = giftgridadapter2;
    }
}
