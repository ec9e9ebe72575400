/*
 * Handles a tap on a search result row whose tag holds a RoomNode, and opens the user's own name
 * card, the room, the actor card dialog or another user's name card.
 */
package com.galmeto.meshow.main.search;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.main.oto.OTOActorCradDialog;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.UserManager;

final class ResultClickListener implements View.OnClickListener {

    final SearchResultView owner;

    ResultClickListener(SearchResultView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (v.getTag() == null) return;

        RoomNode item = (RoomNode) v.getTag();
        // The value compared with 1 and 2 below comes from getFansCount.
        int state = item.getFansCount();
        // The own-user check comes first, so the user's own entry opens the name card even while
        // live.
        if (item.getUserId() == UserManager.getInstance().getUserId()) {
            Intent intent = new Intent(owner.activity, UserNameCard.class);
            intent.putExtra("userId", item.getUserId());
            owner.activity.startActivity(intent);
        } else if (item.getLiveType() > 0) {
            // Any positive live type enters the room through RoomUtil.checkRoomEntry.
            RoomUtil.checkRoomEntry(owner.activity, item);
        } else if (state == 1 || state == 2) {
            // Without an adapter there is no image loader to bind, so the tap does nothing.
            if (owner.adapter != null) {
                // The dialog is built once and reused for later taps; its OK button goes to
                // followClickListener.
                if (owner.actorDialog == null) {
                    owner.actorDialog = new OTOActorCradDialog(owner.activity);
                    owner.actorDialog.setOkListener(owner.followClickListener);
                }

                owner.actorDialog.bindActor(item.toRoomSummary(), owner.adapter.getSmallImageLoader());
                owner.actorDialog.show();
            }
        } else {
            // Every other case opens that user's name card.
            Intent intent = new Intent(owner.activity, UserNameCard.class);
            intent.putExtra("userId", item.getUserId());
            owner.activity.startActivity(intent);
        }
    }
}
