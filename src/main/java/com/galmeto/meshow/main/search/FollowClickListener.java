/*
 * Handles the OK button of the actor card dialog, which ResultClickListener wires up, and starts a
 * one-to-one chat with the RoomSummary held in the clicked view's tag. A guest goes to login. A
 * target whose state is 30004000 gets a toast through the owner's handler. When call confirmation
 * is both enabled and needed, the request waits for FollowCallback. Otherwise the loading dialog
 * is shown and the request is sent at once, and SearchResultView.onMessage handles the outcome.
 */
package com.galmeto.meshow.main.search;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.RoomSummary;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.talk.R;

final class FollowClickListener implements View.OnClickListener {

    final SearchResultView owner;

    FollowClickListener(SearchResultView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        // instanceof is already false for null, so a missing or wrongly typed tag only logs and
        // returns.
        if (tag == null || !(tag instanceof RoomSummary)) {
            LogUtil.logDebug("SearchResultView", "dialog sure clicked but node's class is wrong");
            return;
        }
        if (UserManager.getInstance().isGuest()) {
            Intent intent = new Intent(owner.activity, UserLogin.class);
            owner.activity.startActivity(intent);
            return;
        }
        RoomSummary item = (RoomSummary) tag;
        // onMessage answers rc 30004000 with the same toast. Here what 5 equals toastWhat in
        // SearchResultView.
        if (item.getState() == 30004000) {
            owner.handler.sendMessage(owner.handler
                    .obtainMessage(5,
                            owner.activity.getString(R.string.kk_one2one_apply_code_off)));
        } else if (UserManager.getInstance().isCallConfirmEnabled() && UserManager.getInstance().needsCallConfirm()) {
            // The request goes through the dialog only when both confirm settings are true; on
            // confirm, FollowCallback repeats the else branch below.
            RoomUtil.showConfirmDialog(owner.activity, new FollowCallback(this, item));
        } else {
            // Created on first use just as in FollowCallback, and kept on owner so onMessage can
            // dismiss it.
            if (owner.loadingDialog == null) {
                owner.loadingDialog = new CustomProgressDialog(owner.activity);
                owner.loadingDialog.setCanceledOnTouchOutside(false);
            }
            if (!owner.loadingDialog.isShowing()) owner.loadingDialog.show();
            RoomChatState.getInstance().setUserName(item.getName());
            HttpManager.getInstance().requestOtoChat(UserManager.getInstance().getUserId(), item.getRoomId());
        }
    }
}
