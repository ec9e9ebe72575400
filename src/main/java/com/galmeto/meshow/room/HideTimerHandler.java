/*
 * Created with the no-argument Handler constructor, so it runs on the looper of the creating
 * thread; the message code and arguments are ignored.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;

/** Any message hides the HD panels. */
final class HideTimerHandler extends Handler {
    private final RoomHdTopBarManager panel;

    HideTimerHandler(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        panel.hidePanels();
    }
}
