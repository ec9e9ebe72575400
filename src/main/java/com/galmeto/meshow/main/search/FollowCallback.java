/*
 * After the user confirms, sends the same one-to-one chat request that FollowClickListener sends
 * directly: it shows the shared loading dialog, stores the target's name in RoomChatState and
 * sends the request for the target's room.
 */
package com.galmeto.meshow.main.search;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.RoomSummary;
import com.galmeto.meshow.util.ConfirmCallback;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.widget.CustomProgressDialog;

final class FollowCallback implements ConfirmCallback {

    final FollowClickListener clickListener;
    final RoomSummary item;

    FollowCallback(FollowClickListener clickListener, RoomSummary item) {
        this.clickListener = clickListener;
        this.item = item;
    }

    @Override
    public final void onConfirm() {

        SearchResultView searchResultView = clickListener.owner;

        // The progress dialog is created on first use and stored on SearchResultView. This path
        // and FollowClickListener therefore share one instance, which onMessage dismisses when a
        // chat apply result arrives.
        if (searchResultView.loadingDialog == null) {
            searchResultView.loadingDialog = new CustomProgressDialog(searchResultView.activity);
            searchResultView.loadingDialog.setCanceledOnTouchOutside(false);
        }
        // The isShowing check avoids a second show call when the user confirms again while it is
        // open.
        if (!searchResultView.loadingDialog.isShowing()) searchResultView.loadingDialog.show();

        RoomChatState.getInstance().setUserName(item.getName());
        HttpManager.getInstance().requestOtoChat(UserManager.getInstance().getUserId(), item.getRoomId());
    }

    @Override
    public final void onCancel() {
    }
}
