package com.galmeto.meshow.room;

import com.galmeto.video.OnRoomClosedListener;

/**
 * Each room close asks for room creation again, but only while creation is in progress.
 */
final class CreateRoomLoginListener implements OnRoomClosedListener {

    final CreateRoomActivity activity;


    CreateRoomLoginListener(CreateRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomClosed() {
        if (activity.isInCreateRoom) {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
