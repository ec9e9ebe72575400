/*
 * Opens the user name card screen for the room bound to a tapped avatar. RoomListAdapter attaches
 * one instance to every row's head image and tags that view with the row's RoomNode in getView.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.model.RoomNode;

final class RoomItemClickListener implements View.OnClickListener {
    final RoomListAdapter adapter;

    RoomItemClickListener(RoomListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // Views without a tag are ignored; the room id is what goes into the "userId" extra.
        if (v.getTag() != null) {
            RoomNode room = (RoomNode) v.getTag();

            Intent userCardIntent = new Intent(adapter.context, UserNameCard.class);
            userCardIntent.putExtra("userId", room.getRoomId());
            adapter.context.startActivity(userCardIntent);

        }
    }
}
