package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class ChatRoomCloseClickListener implements View.OnClickListener {
    final ChatRoom this$0;

    ChatRoomCloseClickListener(ChatRoom chatRoom) {
        this.this$0 = chatRoom;
    }

    @Override
    public final void onClick(View v) {
        if (this.this$0.mHandler != null) {
            // Cancels any pending message 256 so it can't fire after closing.
            this.this$0.mHandler.removeMessages(256);
        }
        MeshowUtil.openUserRegister(this.this$0.mRoomId);
        if (this.this$0.mRoomPoper != null) {
            this.this$0.mRoomPoper.dismiss();
        }
        // isVertical is set to true on every close, even when mRoomPoper is null.
        this.this$0.isVertical = true;
    }
}
