/*
 * Passes each click to the manager's toggleSidePanel; the listener keeps no state of its own.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class RoomToggleClickListener implements android.view.View.OnClickListener {

    RoomToggleClickListener(RoomHdTopBarManager roomHdTopBarManager) {
        super();
        roomPage = roomHdTopBarManager;

    }

    public final void onClick(View view) {
        roomPage.toggleSidePanel();
    }

    final RoomHdTopBarManager roomPage;
}
