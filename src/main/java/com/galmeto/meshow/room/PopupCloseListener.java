/*
 * Opens user registration for the current room id, then dismisses the bottom popup if one exists.
 * Registration opens even when no popup is set.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class PopupCloseListener implements View.OnClickListener {
    final RoomHdTopBarManager panel;

    PopupCloseListener(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        Context ctx = panel.context;

        MeshowUtil.openUserRegister(panel.roomId);

        if (panel.bottomPopup != null) {
            panel.bottomPopup.dismiss();
        }
    }
}
