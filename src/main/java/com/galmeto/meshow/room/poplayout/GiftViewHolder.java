/*
 * Holds the views of one gift cell, looked up once at inflation and kept as the cell's plain view
 * tag so recycled cells skip findViewById.
 */
package com.galmeto.meshow.room.poplayout;

import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.widget.SelectableCircleImageView;

final class GiftViewHolder
{
  ImageView badgeView;
  SelectableCircleImageView icon;
  TextView nameView;
  TextView priceView;
  final GiftGridAdapter adapter;

  GiftViewHolder(GiftGridAdapter adapter)
  {
    this.adapter = adapter;
  }
}
