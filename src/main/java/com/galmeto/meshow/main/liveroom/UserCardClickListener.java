/*
 * Opens UserNameCard for the room stored in the tapped view's tag, passing its room id as
 * "userId"; SearchRoomListAdapter shares one instance across all avatar views and sets the tag on
 * each bind.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.model.RoomNode;

/**
 * 设置用户名片点击事件
 */
final class UserCardClickListener implements View.OnClickListener {

	final SearchRoomListAdapter adapter;
	
    UserCardClickListener(SearchRoomListAdapter adapter) {
    	this.adapter = adapter;
    }
    
    @Override
    public final void onClick(View view) {
        // A view that has not been bound yet has no tag, and the click is ignored.
        if (view.getTag() != null) {
            RoomNode room = (RoomNode) view.getTag();
            Intent intent = new Intent(adapter.context, UserNameCard.class);
            intent.putExtra("userId", room.getRoomId());
            adapter.context.startActivity(intent);
        }
    }
}
