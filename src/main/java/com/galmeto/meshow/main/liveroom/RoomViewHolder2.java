package com.galmeto.meshow.main.liveroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One row of RoomListAdapter2: two rooms side by side, or the load-more footer. Only the fields
 * for the row's own type are filled.
 */
final class RoomViewHolder2 {
    final RoomListAdapter2 adapter;

    RoomViewHolder2(RoomListAdapter2 adapter) {
        this.adapter = adapter;
    }

    View firstItem, secondItem;
    TextView firstName, secondName, firstMemCount, secondMemCount;
    ImageView firstThumb, secondThumb, firstPlayIcon, secondPlayIcon, firstBlackBg, secondBlackBg;
    ImageView firstLevelIcon, secondLevelIcon, firstBeautyIcon, secondBeautyIcon;

    ProgressBar loadingProgress;
    TextView loadingInfo;
}
