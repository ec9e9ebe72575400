package com.galmeto.meshow.room;

/**
 * Showing the panel sets preview mode 1. Hiding it calls actorPrepareLive.
 */
final class ChatRoomPreviewListener implements PanelListener {
    final ChatRoom chatRoom;

    ChatRoomPreviewListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onPanelShown() {
        ChatRoomPreviewListener targetThis = this;
        ChatRoom outerThis = targetThis.chatRoom;
        int mode = 1;
        outerThis.setPreviewMode(mode);
    }

    @Override
    public final void onPanelHidden() {
        ChatRoomPreviewListener targetThis = this;
        ChatRoom outerThis = targetThis.chatRoom;
        outerThis.actorPrepareLive();
    }
}
