/*
 * When hideMessageInputIfShown returns true, the click does nothing more. When it returns false,
 * the click hides the control panels and opens the gift panel.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class SendClickListener2 implements View.OnClickListener {
    final RoomHdTopBarManager panel;

    SendClickListener2(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (!panel.hideMessageInputIfShown()) {

            panel.hidePanels();
            panel.showGiftPanel();
        }
    }
}
