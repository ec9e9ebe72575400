/*
 * When the popup closes, removes the ChatRoom's background dim view from its root layout. If the
 * manager's context is not a ChatRoom, nothing happens.
 */
package com.galmeto.meshow.room;

import android.widget.PopupWindow;

final class SubscribePopupDismissListener implements PopupWindow.OnDismissListener {
    final RoomHdTopBarManager panel;

    SubscribePopupDismissListener(RoomHdTopBarManager panel) {
        this.panel = panel;
    }

    @Override
    public final void onDismiss() {
        if ((panel.context != null)
                && (panel.context instanceof ChatRoom)) {
            ChatRoom chatRoom = ((ChatRoom) panel.context);
            chatRoom.getRootViewLayout().removeView(chatRoom.getBackgroundDimView());
        }
    }
}
