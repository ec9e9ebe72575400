/*
 * Caches the four views of one area row so that getView need not look them up again.
 */
package com.galmeto.meshow.area;

import android.widget.ImageView;
import android.widget.TextView;

final class AreaViewHolder {
    final AreaSelectAdapter adapter;

    AreaViewHolder(AreaSelectAdapter a) {
        adapter = a;
    }

    TextView cityName;
    TextView allNumView;
    TextView newsNumView;
    ImageView newsIcon;
}
