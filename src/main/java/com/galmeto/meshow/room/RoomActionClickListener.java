/*
 * Each click on the attached view only asks the top bar manager to schedule hiding the top bar.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class RoomActionClickListener implements android.view.View.OnClickListener {

    RoomActionClickListener(RoomHdTopBarManager roomHdTopBarManager) {
        super();
        roomPage = roomHdTopBarManager;
    }

    public final void onClick(View view) {
        roomPage.scheduleTopBarHide();
        return;
    }

    final RoomHdTopBarManager roomPage;
}
