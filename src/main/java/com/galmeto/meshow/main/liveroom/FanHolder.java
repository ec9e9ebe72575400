/*
 * Holds one row's views so RoomSearchAdapter looks them up once and reuses them through the view
 * tag.
 */
package com.galmeto.meshow.main.liveroom;

import android.widget.ImageView;
import android.widget.TextView;

final class FanHolder {
    
    final RoomSearchAdapter adapter;
    ImageView aLevel;
    ImageView avatar;
    ImageView arrow;
    TextView name;
    ImageView richLevel;
    TextView luckId;
    TextView liveState;
    
    FanHolder(RoomSearchAdapter adapter) {
        this.adapter = adapter;
    }
}
