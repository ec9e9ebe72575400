/*
 * Toggles ChatRoom's on-live popup. Below Ice Cream Sandwich, only a toast is shown. Visitors get
 * showRegLayout. Everyone else gets the popup, which is created on first use.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.os.Build;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class ChatRoomOnLiveClickListener implements View.OnClickListener {
    final ChatRoom chatRoom;

    ChatRoomOnLiveClickListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onClick(View v) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MeshowUtil.showToastById(this.chatRoom, R.string.onLiveUnsupported);
        } else if (this.chatRoom.isVisitor) {
            this.chatRoom.showRegLayout();
        } else {
            if (this.chatRoom.roomOnLivePopupWindow == null) {
                this.chatRoom.createRoomOnlivePopupWindow();
            }
            // A hidden popup is refreshed, then shown below roomVideoChatLayout shifted up 3
            // pixels. A showing popup closes only when canDismiss allows it; otherwise the click
            // does nothing.
            if (!this.chatRoom.roomOnLivePopupWindow.isShowing()) {
                this.chatRoom.roomOnLivePopupWindow.refresh();
                this.chatRoom.roomOnLivePopupWindow.showAsDropDown(this.chatRoom.roomVideoChatLayout, 0, -3);
            } else if (this.chatRoom.roomOnLivePopupWindow.isShowing() && this.chatRoom.roomOnLivePopupWindow.canDismiss()) {
                this.chatRoom.roomOnLivePopupWindow.dismiss();
            }
        }
    }
}
