/*
 * Hides the HD control panels through the manager's hidePanels on each click.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    final RoomHdTopBarManager panel;

    ToggleClickListener(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.hidePanels();
    }
}
