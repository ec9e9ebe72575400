package com.galmeto.meshow.room;

import android.view.View;

/** A tap on the HD video area shows or hides the side panel. */
final class RoomEventOpenListener implements View.OnClickListener {
    private final RoomHdTopBarManager panel;

    RoomEventOpenListener(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.toggleSidePanel();
    }
}
