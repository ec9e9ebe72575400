/*
 * Handles a tap on the OK button of the actor card dialog. The tag of the tapped view must hold a
 * RoomSummary. Guests are sent to login, and an actor whose state is 30004000 gets a toast. Any
 * other actor gets a one-to-one apply request through HttpManager, sent at once or after a
 * confirmation dialog run by LoginCallback.
 */
package com.galmeto.meshow.main.oto;

import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.RoomSummary;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.talk.R;

final class ActorItemClickListener implements View.OnClickListener {
    final OtoFragment fragment;

    ActorItemClickListener(OtoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && tag instanceof RoomSummary) {
            final RoomSummary actor = (RoomSummary) tag;
            if (UserManager.getInstance().isGuest()) {
                fragment.gotoLogin();
            } else if (actor.getState() == 30004000) {
                // Message 5 is UiHandler's toast case, which casts obj to String, so the resource
                // is resolved to text here.
                fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(5, fragment.getActivity().getString(R.string.kk_one2one_apply_code_off)));
            } else {
                // The confirmation dialog appears only when both flags are true; otherwise the
                // request goes out without asking.
                if (UserManager.getInstance().isOtoEnabled() && UserManager.getInstance().isOtoApplyAllowed()) {
                    RoomUtil.showConfirmDialog(fragment.getActivity(), new LoginCallback(this, actor));
                } else {
                    fragment.showLoadingDialog();
                    // The actor's name is stored in the shared RoomChatState before the request,
                    // the same order LoginCallback.onConfirm keeps.
                    RoomChatState.getInstance().setUserName(actor.getName());
                    HttpManager.getInstance().requestOtoApply(UserManager.getInstance().getUserId(),
                            actor.getRoomId());
                }
            }

        } else {
            LogUtil.logDebug(fragment.logTag, "dialog sure clicked but node's class is wrong");
        }
    }
}
