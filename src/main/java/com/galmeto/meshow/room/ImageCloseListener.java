/*
 * Logs the click and finishes the hosting activity only when the manager's context is a ChatRoom.
 * The instanceof check already rules out null, so any other context leaves the room open.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.util.LogUtil;

/**
 * 房间右上方关闭按钮的监听<br>
 */
final class ImageCloseListener implements View.OnClickListener {
    final RoomHdTopBarManager panel;

    ImageCloseListener(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        LogUtil.logDebug("imageView", "============onclickimageView!!!!!");

        if ((panel.context != null)
                && (panel.context instanceof ChatRoom)) {
            ((ChatRoom) panel.context).finish();
        }

    }
}
