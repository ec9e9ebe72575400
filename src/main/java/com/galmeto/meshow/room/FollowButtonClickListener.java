package com.galmeto.meshow.room;

import android.view.View;

/** The HD top bar's follow button follows or unfollows the host, as the room's user card does. */
final class FollowButtonClickListener implements View.OnClickListener {
    private final RoomHdTopBarManager panel;

    FollowButtonClickListener(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.context instanceof ChatRoom)
            ((ChatRoom) panel.context).followedOnClick();
    }
}
