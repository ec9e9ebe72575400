/*
 * Caches the child views of one list row so that RoomListAdapter.getView can bind data without
 * repeated findViewById calls. Room rows fill the poster-through-root fields; load-more rows fill
 * only loadingProgress and loadingInfo and leave the rest null.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.widget.CircleImageView;

final class RoomViewHolder {
    final RoomListAdapter adapter;

    RoomViewHolder(RoomListAdapter adapter) {
        this.adapter = adapter;
    }
    //图片和标题
    ImageView poster;
    TextView title;

    //底部栏
    CircleImageView head;
    TextView name;
    ImageView gender;
    TextView avtorFlag;
    //状态栏
    TextView liveState;
    View secret;
    ImageView liveStateTime;
    TextView onlineNum;
    TextView restState;

    //LoadMore栏
    ProgressBar loadingProgress;
    TextView loadingInfo;

    View root;
}
