/*
 * Touching the bar postpones its auto-hide: any pending hide message is removed and a new one is
 * posted 5000 ms out. Repeated taps keep the bar visible.
 */
package com.galmeto.meshow.room;

import android.os.Message;
import android.view.View;

final class TopBarClickListener implements View.OnClickListener {
    final RoomTopBar topBar;

    TopBarClickListener(RoomTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public final void onClick(View v) {
        topBar.animHandler.removeMessages(2);
        Message hideMsg = topBar.animHandler
                .obtainMessage(2);
        hideMsg.arg1 = 0;
        topBar.animHandler.sendMessageDelayed(hideMsg, 5000);
    }
}
