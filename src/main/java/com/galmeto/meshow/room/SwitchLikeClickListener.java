/*
 * Switches to video mode 5 as the mode 1 and 4 listeners do, storing it by network type and
 * applying it to the video chat layout. Unlike them, it neither removes pending MSG_HIDE_PANELS
 * nor hides the panels.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;

final class SwitchLikeClickListener implements View.OnClickListener {
    final RoomHdTopBarManager panel;

    SwitchLikeClickListener(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.hideSidePanel();
        if (MeshowUtil.is2GNetwork(panel.panelContext)) {
            UserManager.getInstance().setMobileVideoMode(5);
        } else {
            UserManager.getInstance().setVideoMode(5);
        }

        panel.videoChatLayout.switchRoomMode(5);

        panel.topLeftIcon.setImageResource(R.drawable.ic_mode_switch);
    }
}
