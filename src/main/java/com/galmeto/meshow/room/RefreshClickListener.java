/*
 * Re-runs the manager's HD state update on each click, the same call ToggleStateClickListener
 * makes after flipping hdEnabled.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final RoomHdTopBarManager panel;

    RefreshClickListener(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.updateHdState();
    }
}
