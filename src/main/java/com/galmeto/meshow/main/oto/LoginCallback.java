/*
 * Confirmation callback that ActorItemClickListener creates for one actor. On confirm it shows the
 * loading dialog, stores the actor's name in RoomChatState and sends the one-to-one apply request
 * for that actor's room. Cancel does nothing.
 */
package com.galmeto.meshow.main.oto;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.RoomSummary;
import com.galmeto.meshow.util.ConfirmCallback;

final class LoginCallback implements ConfirmCallback {
    final ActorItemClickListener parent;
    final RoomSummary actor;
    LoginCallback(ActorItemClickListener parent, RoomSummary actor) {
        this.parent = parent;
        this.actor = actor;
    }

    @Override
    public final void onConfirm() {
        parent.fragment.showLoadingDialog();
        RoomChatState.getInstance().setUserName(actor.getName());
        HttpManager.getInstance().requestOtoApply(UserManager.getInstance().getUserId(),
                actor.getRoomId());
    }

    @Override
    public final void onCancel() {

    }
}
