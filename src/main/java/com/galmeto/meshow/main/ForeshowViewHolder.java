/*
 * Caches one inflated row's views so recycled rows skip findViewById. Each row holds both the data
 * views and the footer views, and getView switches between them by visibility.
 */
package com.galmeto.meshow.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ForeshowViewHolder {

    final ForeshowAdapter adapter;
    TextView dayView;
    TextView dayFirstView;
    TextView titleView;
    TextView timeView;
    ImageView thumbView;
    Button actionButton;
    View itemView;
    View dataView;
    View loadMoreView;
    ProgressBar loadMoreProgress;
    TextView loadMoreText;

    ForeshowViewHolder(ForeshowAdapter adapter) {
        this.adapter = adapter;
    }
}
