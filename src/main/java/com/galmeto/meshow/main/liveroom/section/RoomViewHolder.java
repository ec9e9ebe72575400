package com.galmeto.meshow.main.liveroom.section;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One row of the section RoomListAdapter: a left and a right room, or the load-more footer. Only
 * the fields for the row's own type are filled.
 */
final class RoomViewHolder {
    final RoomListAdapter adapter;

    RoomViewHolder(RoomListAdapter adapter) {
        this.adapter = adapter;
    }

    View leftItem, rightItem;
    TextView leftName, rightName, leftMemCount, rightMemCount;
    ImageView leftThumb, rightThumb, leftPlayIcon, rightPlayIcon, leftBlackBg, rightBlackBg;
    ImageView leftLevelIcon, rightLevelIcon, leftBadge, rightBadge;

    ProgressBar loadingProgress;
    TextView loadingInfo;
}
