/*
 * Retry click for LiveRoomActivity's error view; it reaches the activity through the handler and
 * asks it to load room info again.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

final class RoomInfoRetryListener implements View.OnClickListener {

    private final LiveRoomMessageHandler handler;
    
    RoomInfoRetryListener(LiveRoomMessageHandler h){
        handler = h;
    }
    @Override
    public final void onClick(View v) {
        handler.activity.getRoomInfo();
    }
    
}
