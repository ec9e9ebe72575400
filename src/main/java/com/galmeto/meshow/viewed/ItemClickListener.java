/*
 * Opens the room stored as a clicked row's tag. Live type 0 opens the name card with the room id,
 * and any other type enters the chat room. Rows without a tag are ignored.
 */
package com.galmeto.meshow.viewed;

import android.view.View;

import com.galmeto.meshow.model.RoomNode;

final class ItemClickListener implements View.OnClickListener {
	final ViewedActivity activity;

	ItemClickListener(ViewedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view.getTag() != null) {
			RoomNode roomNode = (RoomNode) view.getTag();
			if (roomNode.getLiveType() == 0){
				this.activity.gotoNameCard(roomNode.getRoomId());
			}else{
				this.activity.goToChatRoom(roomNode);
			}
		}
	}
}
