/*
 * Links a panel to the ChatRoom: showing the panel switches the room to preview mode 1, and hiding
 * it calls actorPrepareLive.
 */
package com.galmeto.meshow.room;

final class ChatRoomPreviewListener implements PanelListener {
    final ChatRoom chatRoom;

    ChatRoomPreviewListener(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onPanelShown() {
        this.chatRoom.setPreviewMode(1);
    }

    @Override
    public final void onPanelHidden() {
        this.chatRoom.actorPrepareLive();
    }
}
