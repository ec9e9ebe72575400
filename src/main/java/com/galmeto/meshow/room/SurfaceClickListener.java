/*
 * Tapping the video surface toggles the top bar. A visible bar is hidden at once through
 * scheduleHide. A hidden bar is shown and given a fresh 5-second auto-hide. Pending hide messages
 * are removed first, so an older delayed hide cannot cut the new display short.
 */
package com.galmeto.meshow.room;

import android.os.Message;
import android.view.View;

import com.galmeto.meshow.util.LogUtil;

final class SurfaceClickListener implements View.OnClickListener {

    final RoomTopBar topBar;

    SurfaceClickListener(RoomTopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public final void onClick(View view) {
        LogUtil.logDebug("surface", "============onclicksurface!!!!!");

        if (topBar.isTopBarShown()) {
            topBar.scheduleHide();
        } else {
            topBar.animHandler.removeMessages(2);
            if (!topBar.topBarView.isShown()) {
                Message msg = topBar.animHandler
                        .obtainMessage(1);
                topBar.animHandler.sendMessageDelayed(msg, 0);
            }
            topBar.animHandler
                    .removeMessages(2);
            Message hideMsg = topBar.animHandler
                    .obtainMessage(2);
            hideMsg.arg1 = 0;
            topBar.animHandler.sendMessageDelayed(hideMsg, 5000);
        }
    }
}
