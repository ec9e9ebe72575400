/*
 * When the popup closes, removes the dimming background view that ChatRoom placed in its root
 * layout.
 */
package com.galmeto.meshow.room;

import android.widget.PopupWindow;

final class PopupDismissListener implements android.widget.PopupWindow.OnDismissListener {
    final ChatRoom chatRoom;

    PopupDismissListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onDismiss() {
        this.chatRoom.rootViewLayout.removeView(this.chatRoom.backgroundDimView);
    }
}
