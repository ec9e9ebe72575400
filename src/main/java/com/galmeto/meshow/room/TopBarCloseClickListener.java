/*
 * Finishes the room activity; the top bar's context must be a ChatRoom, or the cast throws
 * ClassCastException.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class TopBarCloseClickListener implements View.OnClickListener {
    final RoomTopBar topBar;

    TopBarCloseClickListener(RoomTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public final void onClick(View v) {
        ((ChatRoom) topBar.context).finish();
    }
}
