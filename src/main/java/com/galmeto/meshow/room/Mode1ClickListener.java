/*
 * Switches the room to video mode 1. It closes the side panel, stores the mode under the mobile
 * setting on 2G or the general setting otherwise, and applies it to the video chat layout. Any
 * pending delayed MSG_HIDE_PANELS is removed before the panels are hidden directly.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;

final class Mode1ClickListener implements View.OnClickListener {
    final RoomHdTopBarManager panel;

    Mode1ClickListener(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.hideSidePanel();

        if (MeshowUtil.is2GNetwork(panel.panelContext)) {
            UserManager.getInstance().setMobileVideoMode(1);
        } else {
            UserManager.getInstance().setVideoMode(1);
        }
        panel.videoChatLayout.switchRoomMode(1);

        panel.topLeftIcon.setImageResource(R.drawable.ic_mode_switch);
        panel.controlHandler
                .removeMessages(RoomHdTopBarManager.MSG_HIDE_PANELS);

        panel.hidePanels();
    }
}
