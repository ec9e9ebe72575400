package com.galmeto.meshow.room;

final class PopupDismissListener3 implements android.widget.PopupWindow.OnDismissListener {

    PopupDismissListener3(RoomHdTopBarManager roomHdTopBarManager) {
        super();
        roomPage = roomHdTopBarManager;

    }

    /**
     * Removes the background dim view from the ChatRoom root layout. Other contexts do nothing.
     */
    public final void onDismiss() {
        if (roomPage.context != null && (roomPage.context instanceof ChatRoom)) {
            ChatRoom chatroom = (ChatRoom) roomPage.context;
            chatroom.getRootViewLayout().removeView(
                    chatroom.getBackgroundDimView());
        }
    }

    final RoomHdTopBarManager roomPage;
}
