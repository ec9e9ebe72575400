/*
 * Holds one gift cell's child views. It is stored as the cell's tag so recycled cells skip
 * repeated lookups.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class HDGiftViewHolder {
    ImageView badge;
    ImageView icon;
    TextView name;
    TextView price;
    View rootView;
    final HDGiftGridAdapter adapter;

    HDGiftViewHolder(HDGiftGridAdapter gridAdapter) {
        adapter = gridAdapter;
    }
}
