/*
 * Opens the room held in a clicked view's tag under R.string.room_node_tag and reports the entry
 * to StatHelper.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.talk.R;

final class RoomNodeClickListener implements View.OnClickListener {
	final StarLevelActivity activity;

    RoomNodeClickListener(StarLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		RoomNode node;
		if(view.getTag(R.string.room_node_tag) != null) {
			node = ((RoomNode)view.getTag(R.string.room_node_tag));
			if(node != null) {
				// Room ids of zero or below are logged and ignored, with no room check and no
				// report.
				if(node.getRoomId() <= 0) {
					LogUtil.logError(activity.TAG, "roomId is invalid");
				} else {
					RoomUtil.checkRoomEntry(activity, node);
					// The tab is reported 1-based, so miCurrentIndex 0 is sent as 1.
					StatHelper.reportStart(activity, StatHelper.STAR_LEVEL_PAGE, StatHelper.STAR_LEVEL_ENTER_ROOM, 
							activity.miCurrentIndex + 1, node.getRoomId());
				}
			}
		}
	}
}
