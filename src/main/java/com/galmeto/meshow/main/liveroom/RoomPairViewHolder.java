package com.galmeto.meshow.main.liveroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One row of RoomPairListAdapter: two rooms side by side, or the load-more footer. Only the fields
 * for the row's own type are filled.
 */
final class RoomPairViewHolder {
    final RoomPairListAdapter adapter;

    RoomPairViewHolder(RoomPairListAdapter adapter) {
        this.adapter = adapter;
    }

    View firstItem, secondItem;
    TextView firstName, secondName, firstMemCount, secondMemCount;
    ImageView firstThumb, secondThumb, firstPlayIcon, secondPlayIcon, firstBlackBg, secondBlackBg;
    ImageView firstLevelIcon, secondLevelIcon, firstBeautyIcon, secondBeautyIcon;

    ProgressBar loadingProgress;
    TextView loadingInfo;
}
