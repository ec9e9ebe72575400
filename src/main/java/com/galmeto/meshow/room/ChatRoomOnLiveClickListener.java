package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.os.Build;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class ChatRoomOnLiveClickListener implements View.OnClickListener {
    final ChatRoom this$0;

    ChatRoomOnLiveClickListener(ChatRoom chatRoom) {
        this.this$0 = chatRoom;
    }

    @Override
    public final void onClick(View v) {
        // Below API level 14 only a toast is shown.
        if (Build.VERSION.SDK_INT < 14) {
            MeshowUtil.showToastById(this.this$0, R.string.onLiveUnsupported);
        } else if (this.this$0.isVisitor) {
            this.this$0.showRegLayout();
        } else {
            // The popup is built on first use and reused after that.
            if (this.this$0.roomOnLivePopupWindow == null) {
                this.this$0.createRoomOnlivePopupWindow();
            }
            // Each tap toggles: it shows a refreshed popup under the video chat layout, 3 px up,
            // or dismisses it when canDismiss allows.
            if (!this.this$0.roomOnLivePopupWindow.isShowing()) {
                this.this$0.roomOnLivePopupWindow.refresh();
                this.this$0.roomOnLivePopupWindow.showAsDropDown(this.this$0.roomVideoChatLayout, 0, -3);
            } else if (this.this$0.roomOnLivePopupWindow.isShowing() && this.this$0.roomOnLivePopupWindow.canDismiss()) {
                this.this$0.roomOnLivePopupWindow.dismiss();
            }
        }
    }
}
