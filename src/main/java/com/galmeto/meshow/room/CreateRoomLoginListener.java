package com.galmeto.meshow.room;

import com.galmeto.video.TickListener;

/**
 * Each tick asks for room creation again, but only while creation is in progress.
 */
final class CreateRoomLoginListener implements TickListener {

    final CreateRoomActivity activity;


    CreateRoomLoginListener(CreateRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick() {
        if (activity.isInCreateRoom) {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
