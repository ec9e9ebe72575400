/*
 * Flips the manager's hdEnabled flag and sets the follow icon and label to the matching on or off
 * resources, then calls updateHdState, which sees the new value. From false, one click gives true
 * with the on icon and text.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.view.View;


final class ToggleStateClickListener implements View.OnClickListener {
    final RoomHdTopBarManager panel;

    ToggleStateClickListener(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (!panel.hdEnabled) {
            panel.hdEnabled = true;
            panel.followIcon.setImageResource(R.drawable.ic_toggle_on);
            panel.followLabel.setText(R.string.toggle_on);
        } else {
            panel.hdEnabled = false;
            panel.followIcon.setImageResource(R.drawable.ic_toggle_off);
            panel.followLabel.setText(R.string.toggle_off);
        }

        panel.updateHdState();
    }
}
