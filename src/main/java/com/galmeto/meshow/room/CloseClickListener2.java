package com.galmeto.meshow.room;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
    final RoomTopBar topBar;

    CloseClickListener2(RoomTopBar topBar) {
        this.topBar = topBar;
    }

    /**
     * context must be a ChatRoom, or the cast throws.
     */
    @Override
    public final void onClick(View v) {
        ((ChatRoom) topBar.context).finish();
    }
}
