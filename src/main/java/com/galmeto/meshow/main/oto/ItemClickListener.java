/*
 * Handles a tap on a list row. The row's tag is read as a RoomSummary and, unless it is the user's
 * own room, shown in an actor card dialog that the fragment creates on first use and then reuses.
 */
package com.galmeto.meshow.main.oto;

import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.RoomSummary;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class ItemClickListener implements View.OnClickListener {
    final OtoFragment fragment;

    ItemClickListener(OtoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        LogUtil.logDebug(fragment.logTag, "bebug item clicked");
        if (fragment.adapter == null) {
            LogUtil.logDebug(fragment.logTag,
                    "item click and state is live but adapter is null");
            return;
        }

        // click to show card
        RoomSummary node = (RoomSummary) v.getTag();
        if (node == null) {
            LogUtil.logDebug(fragment.logTag,"item click and state is live but node is null");
        } else {
            // A room id equal to the user's id means the user tapped their own room, which gets a
            // toast instead of a card.
            if (node.getRoomId() == UserManager.getInstance()
                    .getUserId()) {
                MeshowUtil.showToast(fragment.getActivity(),
                        R.string.kk_one2one_notify_apply_limit_self);
            } else {
                // The dialog is built once and its OK button wired to the fragment's
                // actorClickListener. Later taps only rebind it to the new actor, using the
                // adapter's thumbnail loader.
                if (fragment.actorCardDialog == null) {
                    fragment.actorCardDialog = new OTOActorCradDialog(
                            fragment.getActivity());
                    fragment.actorCardDialog.setOkListener(fragment.actorClickListener);
                }
                fragment.actorCardDialog.bindActor(node, fragment.adapter
                        .getThumbLoader());
                fragment.actorCardDialog.show();
            }
        }
    }
}
