/*
 * When the bottom popup is dismissed, removes the ChatRoom's background dim view from that
 * activity's root layout.
 */
package com.galmeto.meshow.room;

final class BottomPopupDismissListener implements android.widget.PopupWindow.OnDismissListener {

    BottomPopupDismissListener(RoomHdTopBarManager roomHdTopBarManager) {
        super();
        roomPage = roomHdTopBarManager;

    }

    public final void onDismiss() {
        // A null context or any other context type skips the removal, so nothing is changed.
        if (roomPage.context != null && (roomPage.context instanceof ChatRoom)) {
            ChatRoom chatRoom = (ChatRoom) roomPage.context;
            chatRoom.getRootViewLayout().removeView(
                    chatRoom.getBackgroundDimView());
        }
    }

    final RoomHdTopBarManager roomPage;
}
