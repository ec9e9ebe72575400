package com.galmeto.meshow.room;

import android.content.DialogInterface;

final class ChatRoomKickListener implements DialogInterface.OnClickListener {
    final String val$text;
    final ChatRoom this$0;

    ChatRoomKickListener(ChatRoom chatRoom, String str) {
        this.this$0 = chatRoom;
        this.val$text = str;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closes the dialog, then sends the prepared text as given.
        dialog.dismiss();
        this.this$0.mMessageMgr.sendMessage(this.val$text);
    }
}
