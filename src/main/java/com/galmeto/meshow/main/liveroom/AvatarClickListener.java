/*
 * Opens the NameCard screen for the owner of a tapped room row, passing room.getUserId() as
 * "userid" and a fixed "myLove" of 1.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.model.RoomNode;

final class AvatarClickListener implements View.OnClickListener {
    
    final RoomSearchAdapter adapter;
    final RoomNode room;
    
    AvatarClickListener(RoomSearchAdapter adapter, RoomNode room) {
        this.adapter = adapter;
        this.room = room;
    }
    
    @Override
    public final void onClick(View view) {
        long userId = room.getUserId();
        // The context is read from the adapter at click time, and RoomSearchAdapter.release() sets
        // it to null.
        Intent intent = new Intent(adapter.context, NameCard.class);
        intent.putExtra("userid", userId);
        intent.putExtra("myLove", 1);
        adapter.context.startActivity(intent);
    }
}
